/*
 * Lets the user set a first four-digit PIN or change an existing one, with the mode chosen once at
 * creation from whether a PIN is already stored. Setup builds the fields, records the mode in
 * changingPin and shows the forgot-PIN button only in change mode. The change button validates,
 * checks the old PIN against the stored digest when changing, then stores the new digest and
 * reports success in a dialog. Confirming the forgot-PIN dialog logs out, and destruction clears
 * the change-PIN flag in preferences.
 */
package com.torrelio.ui.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.InputBundle;
import com.torrelio.data.input.InputFieldType;
import com.torrelio.ui.common.InputFieldsBaseActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import melnelin.DigestUtils;
import melnelin.DialogHelper;
import melnelin.InputField;
import melnelin.InputFieldBinder;
import melnelin.InputFieldBuilder;
import melnelin.PinConfirmValidator;
import melnelin.UiUtils;

public class PinChangeActivity extends InputFieldsBaseActivity implements DialogInterface.OnClickListener {

    private Button forgotPinButton;
    private InputBundle inputBundle;
    private InputField newPasswordConfirmField;
    private InputField newPasswordField;
    private InputField oldPasswordField;
    /**
     * Set once during setup when a PIN already exists; every later choice between change and
     * first-time setup reads it.
     */
    private AtomicBoolean changingPin = new AtomicBoolean(false);

    /**
     * Per-instance request code that lets onYesClicked tell the forgot-PIN confirmation apart from
     * other yes/no dialogs.
     */
    private final int forgotPinRequestCode = DialogHelper.nextRequestCode();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_change);
        initPullToRefresh();
    }

    private void initPullToRefresh() {

        newPasswordField = InputFieldBuilder.forTypeWithKey(InputFieldType.Pin, "newPassword")
                .setLabelRes(R.string.preferences_change_pin_hint)
                .setLength(4)
                .setRequired(true).build();

        newPasswordConfirmField = InputFieldBuilder.forTypeWithKey(InputFieldType.Pin, "newPasswordConfirm")
                .setLabelRes(R.string.preferences_change_pin_repeat_hint)
                .setLength(4)
                .setRequired(true).build();

        oldPasswordField = InputFieldBuilder.forTypeWithKey(InputFieldType.Pin, "oldPassword")
                .setLabelRes(R.string.preferences_change_pin_current_hint)
                .setLength(4)
                .setRequired(true).build();

        // The new-PIN field starts empty, and the confirm field's validator is handed the new-PIN
        // field object itself rather than a copied value.
        newPasswordField.setStringValue("");
        newPasswordConfirmField.setValidator(new PinConfirmValidator(newPasswordField, null));

        List<InputField> fields;
        // Change mode puts the current-PIN field first; setup mode leaves it out, and the old-PIN
        // check later runs only in change mode.
        if (MelneLinApplication.getPreferencesManager().hasPin()) { // changing pin
            setActionBarTitleResId(R.string.activity_pin_change_actionbar_title);
            changingPin.set(true);

            fields = Arrays.asList(oldPasswordField,
                    newPasswordField,
                    newPasswordConfirmField);
        } else { // setting pin
            setActionBarTitleResId(R.string.activity_pin_setup_actionbar_title);

            fields = Arrays.asList(newPasswordField,
                    newPasswordConfirmField);
        }

        inputBundle = new InputBundle(fields);

        ViewGroup itemListLayout = (ViewGroup) findViewById(R.id.item_list);
        InputFieldBinder.addFields(this, itemListLayout, inputBundle);

        forgotPinButton = (Button) findViewById(R.id.forgotPinCodeButton);
        // Runs after the button lookup because it sets that button's visibility.
        needsRelogin();
    }

    public void onChangePasswordClicked(View view) {
        // Nothing happens unless every field in the bundle is valid; the stored PIN is the
        // DigestUtils.md5 form written below, so the entered old PIN is passed through md5Of
        // before comparison.
        if (inputBundle.isValid()) {
            boolean isNewPasswordSet = false;
            if (changingPin.get()) { // changing pin
                final String oldPassword = DigestUtils.md5Of(oldPasswordField);
                final String currentPassword = MelneLinApplication.getPreferencesManager().getPin();
                // Example: a stored digest of 1234 and an old field holding 1111 give unequal
                // strings, so the error dialog shows, isNewPasswordSet stays false and the stored
                // PIN is untouched.
                if (!TextUtils.equals(currentPassword, oldPassword)) {
                    DialogHelper.showErrorDialogRes(this, R.string.validation_error_pin_wrong);
                } else {
                    isNewPasswordSet = true;
                }
            } else { // setting pin
                isNewPasswordSet = true;
            }

            if (isNewPasswordSet) {
                // Only the digest of the new value is persisted; the analytics event and success
                // dialog then differ by mode.
                String newPassword = newPasswordField.getStringValue();
                MelneLinApplication.getPreferencesManager().setPin(DigestUtils.md5(newPassword));

                if (changingPin.get()) { // changing pin
                    trackEvent(R.string.analytics_group_user, R.string.analytics_event_settings_pin_change);
                    DialogHelper.showInfoDialog(this, R.string.preferences_change_pin, R.string.preferences_change_pin_successful);
                } else {
                    trackEvent(R.string.analytics_group_user, R.string.analytics_event_settings_pin_setup);
                    DialogHelper.showInfoDialog(this, R.string.preferences_setup_pin, R.string.preferences_setup_pin_successful);
                }
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any dialog click delivered to this listener closes the dialog and then ends the
        // activity.
        dialog.dismiss();
        finish();
    }

    @Override
    public void onYesClicked(int requestCode, String requestTag, Bundle extraParams) {
        // Only the forgot-PIN dialog's code triggers logout; other codes go to the base handling.
        if (requestCode == forgotPinRequestCode) {
            performLogout();
        } else {
            super.onYesClicked(requestCode, requestTag, extraParams);
        }
    }

    public void onForgotPinClicked(View view) {
        DialogHelper.showYesNoDialog(this,
                forgotPinRequestCode,
                R.string.preferences_forgot_pin,
                R.string.preferences_forgot_pin_dialog_message);
    }

    private void needsRelogin() {
        // The button is visible only when a PIN is stored, the same condition that selects change
        // mode.
        UiUtils.setVisible(forgotPinButton, MelneLinApplication.getPreferencesManager().hasPin());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the preferences change-PIN flag whenever this screen is destroyed, whether or not
        // a PIN was saved.
        MelneLinApplication.getPreferencesManager().setChangePin(false);
    }
}
