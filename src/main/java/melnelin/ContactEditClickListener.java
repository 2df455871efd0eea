/*
 * Switches the contact row whose index is held in the clicked view's tag into edit mode, then
 * moves focus to the controller's amount field.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.invoice.InvoceListContactsController;

public class ContactEditClickListener implements View.OnClickListener {

	final InvoceListContactsController invoceListContactsController;

	public ContactEditClickListener(final InvoceListContactsController invoceListContactsController) {
		this.invoceListContactsController = invoceListContactsController;
	}

	@Override
	public void onClick(final View v) {
		// The controller's state is set first, and applyItemStateAt then gets only the row index
		// from the tag, which must be an Integer or the cast fails.
		InvoceListContactsController.setItemState(invoceListContactsController, InvoceListContactsController.ItemState.EDIT);
		InvoceListContactsController.applyItemStateAt(invoceListContactsController, (Integer) v.getTag());
		UiUtils.requestFocus(InvoceListContactsController.getAmountEditText(invoceListContactsController));
	}
}
