/*
 * Reacts to AuthError updates by turning the response code in the update bundle into a dialog type
 * and showing that dialog on the activity. Other update kinds are ignored. The dialog type stored
 * on the activity is checked first, so repeated errors that map to one type show the dialog only
 * once.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.protocol.ResponseCode;
import com.torrelio.ui.common.AuthDialogType;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.util.UpdateKind;
import com.torrelio.util.UpdateListener.UpdateExtras;

public class AuthErrorUpdateListener extends UpdateSubscriber {
    final MelneLinActivity activity;

    public AuthErrorUpdateListener(MelneLinActivity activity, UpdateKind... items) {
        super(items);
        this.activity = activity;
    }

    @Override
    protected void onUpdate2(UpdateKind i, Bundle bundle) {
        if (i == UpdateKind.AuthError) {
            // Defaults used when no bundle arrives; the bundle lookup also falls back to -1 when
            // the code key is missing.
            int authErrorCode = -1;
            String errorMessage = null;
            if (bundle != null) {
                authErrorCode = bundle.getInt(UpdateExtras.AuthErrorCode.name(), -1);
                errorMessage = bundle.getString(UpdateExtras.CustomErrorMessage.name());
            }

            final AuthDialogType authDialogType;
            // Three response codes have their own dialogs, and any other code gets the generic
            // AuthFailed dialog.
            if (authErrorCode == ResponseCode.UserBlocked.getCode()) {
                authDialogType = AuthDialogType.UserBlocked;
            } else if (authErrorCode == ResponseCode.UserMustMigrate.getCode()) {
                authDialogType = AuthDialogType.UserMigration;
            } else if (authErrorCode == ResponseCode.UpdateRequired.getCode()) {
                authDialogType = AuthDialogType.UpdateRequired;
            } else {
                authDialogType = AuthDialogType.AuthFailed;
            }

            // The dialog is shown only when the type differs from the one last stored, so a second
            // AuthError of the same kind shows nothing.
            if (MelneLinActivity.getAuthDialogType(activity) != authDialogType) {
                MelneLinActivity.setAuthDialogType(activity, authDialogType);
                MelneLinActivity.showAuthDialog(activity, authDialogType, errorMessage);
            }
        }
    }
}
