/*
 * Maps an ItemState ordinal to a case number, VIEW to 1 and EDIT to 2, in a table built once at
 * class load; a constant missing at run time is skipped and its slot stays 0.
 */
package melnelin;

import com.torrelio.ui.invoice.InvoceListContactsController;

public class ItemStateSwitchMap {
	public static final int[] $SwitchMap$com$torrelio$ui$invoice$InvoceListContactsController$ItemState;

	static {
		$SwitchMap$com$torrelio$ui$invoice$InvoceListContactsController$ItemState = new int[InvoceListContactsController.ItemState.values().length];

		try {
			$SwitchMap$com$torrelio$ui$invoice$InvoceListContactsController$ItemState[InvoceListContactsController.ItemState.VIEW.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}

		try {
			$SwitchMap$com$torrelio$ui$invoice$InvoceListContactsController$ItemState[InvoceListContactsController.ItemState.EDIT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
