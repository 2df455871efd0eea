/*
 * Handles the developer logout button, but only when the server address check passes. The keyboard
 * is hidden first. Unsaved changes then open a confirmation under the save request id; without
 * changes, the settings are saved and the activity finishes.
 */
package melnelin;

import android.view.View;

import com.torrelio.R;
import com.torrelio.ui.dev.DeveloperPageActivity;

public class DeveloperLogoutClickListener implements View.OnClickListener {

    final DeveloperPageActivity activity;

    public DeveloperLogoutClickListener(DeveloperPageActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        if (DeveloperPageActivity.isServerAddressChecked(activity)) {
            activity.hideKeyboard();
            if (DeveloperPageActivity.hasUnsavedChanges(activity)) {
                DialogHelper.showYesNoDialogWithLabels(activity, DeveloperPageActivity.getSaveRequestId(), R.string.login_screen_actionbar_title, R.string.developer_logout_confirmation, R.string.dialog_ok_button, R.string.cancel);
            } else {
                DeveloperPageActivity.saveSettingsStatic(activity);
                activity.finish();
            }
        }
    }
}
