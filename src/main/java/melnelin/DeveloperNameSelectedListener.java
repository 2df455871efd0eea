/*
 * When the watched input field changes, copies the name of its selected item into the vendor edit
 * field and moves the caret to the end.
 */
package melnelin;

import com.torrelio.data.input.ActionSource;
import com.torrelio.ui.dev.DeveloperPageActivity;

public class DeveloperNameSelectedListener implements InputChangeListener {

    final DeveloperPageActivity activity;

    public DeveloperNameSelectedListener(DeveloperPageActivity activity1) {
        activity = activity1;
    }

    @Override
    public boolean onInputChanged(InputField inputField, ActionSource actionSource) {
        // getSelectedItem() is used without a null check, so the field must have a selection
        // whenever this fires.
        DeveloperPageActivity.getVendorEdit(activity).setText(inputField.getSelectedItem().getName());
        DeveloperPageActivity.getVendorEdit(activity).setSelection(DeveloperPageActivity.getVendorEdit(activity).length());
        return false;
    }

}
