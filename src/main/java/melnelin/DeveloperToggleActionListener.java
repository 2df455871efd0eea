/*
 * On any change of the watched field, passes true to the server address field's disableAndHide
 * when local test is not selected, and false when it is.
 */
package melnelin;

import com.torrelio.data.input.ActionSource;
import com.torrelio.ui.dev.DeveloperPageActivity;

public class DeveloperToggleActionListener implements InputChangeListener {

    final DeveloperPageActivity activity;

    public DeveloperToggleActionListener(DeveloperPageActivity activity1) {
        activity = activity1;
    }

    @Override
    public boolean onInputChanged(InputField inputField, ActionSource actionSource) {
        DeveloperPageActivity.getServerAddressField(activity).getController().disableAndHide(!DeveloperPageActivity.isLocalTestSelected(activity));
        return false;
    }
}
