/*
 * Takes a contact row out of edit mode and stores the typed amount as that contact's position when
 * the text parses as an int; the row index comes from the clicked view's tag.
 */
package melnelin;

import android.text.TextUtils;
import android.view.View;

import com.torrelio.data.model.InvoceUserContactInfo;
import com.torrelio.ui.invoice.InvoceListContactsController;

public class ContactSaveClickListener implements View.OnClickListener {

    final InvoceListContactsController invoceListContactsController;

    public ContactSaveClickListener(final InvoceListContactsController invoceListContactsController) {
        this.invoceListContactsController = invoceListContactsController;
    }

    @Override
    public void onClick(final View v) {

        // The amount field is selected for this row before its text is read, so the text read
        // below belongs to the clicked row.
        InvoceListContactsController.selectAmountEditText(invoceListContactsController, (Integer) v.getTag());
        final String enteredAmount = InvoceListContactsController.getAmountEditText(invoceListContactsController).getText().toString();
        InvoceListContactsController.setItemState(invoceListContactsController, InvoceListContactsController.ItemState.VIEW);

        if (!TextUtils.isEmpty(enteredAmount)) {
            // An empty field, or text that is not a whole number up to 2147483647, leaves the
            // contact unchanged.
            try {
                // Integer.valueOf accepts a leading sign, so "12" stores 12 and "-5" stores -5,
                // while "1.5" throws and is ignored.
                final int positionToSet = Integer.valueOf(enteredAmount);
                final InvoceUserContactInfo contact = InvoceListContactsController.getContacts(invoceListContactsController).get((Integer) v.getTag());
                contact.setPosition(positionToSet);
            } catch (NumberFormatException e) {
                // the stored amount stays
            }
        }

        // The row is redrawn in the VIEW state whether or not an amount was stored.
        InvoceListContactsController.applyItemStateAt(invoceListContactsController, (Integer) v.getTag());
    }
}
