/*
 * Returns the contact row at the clicked view's tag index to view mode without reading the amount
 * field, unlike ContactSaveClickListener, which stores the amount first.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.invoice.InvoceListContactsController;

public class ContactViewClickListener implements View.OnClickListener {

	final InvoceListContactsController invoceListContactsController;

	public ContactViewClickListener(final InvoceListContactsController invoceListContactsController) {
		this.invoceListContactsController = invoceListContactsController;
	}

	@Override
	public void onClick(final View v) {
		InvoceListContactsController.setItemState(invoceListContactsController, InvoceListContactsController.ItemState.VIEW);
		InvoceListContactsController.applyItemStateAt(invoceListContactsController, (Integer) v.getTag());
	}

}
