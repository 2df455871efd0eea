/*
 * Deletes the contact row at the index held in the clicked view's tag. It takes that row's view
 * out of the container, removes its entries from both the item-view list and the contact list, and
 * then rebinds the item buttons and refreshes the amounts.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.invoice.InvoceListContactsController;

public class ContactRemoveClickListener implements View.OnClickListener {

	final InvoceListContactsController invoceListContactsController;

	public ContactRemoveClickListener(final InvoceListContactsController invoceListContactsController) {
		this.invoceListContactsController = invoceListContactsController;
	}

	@Override
	public void onClick(final View v) {
		final int position = (Integer) v.getTag();
		// An index at or past the end of the item-view list makes the click do nothing; after a
		// removal every later row's index drops by one.
		if (InvoceListContactsController.getItemViews(invoceListContactsController).size() > position) {
			InvoceListContactsController.getContainer(invoceListContactsController).removeView(InvoceListContactsController.getItemViews(invoceListContactsController).get(position));
			InvoceListContactsController.getItemViews(invoceListContactsController).remove(position);
			InvoceListContactsController.getContacts(invoceListContactsController).remove(position);
			InvoceListContactsController.bindAllItemButtons(invoceListContactsController);
			InvoceListContactsController.refreshAmounts(invoceListContactsController);
		}
	}

}
