/*
 * Opens a phone-number picker when the phone field is clicked. The source is either the device
 * phonebook or the app's own contact screen, depending on the controller's numbers source. A
 * shared validation-suppressed flag is set here, and ContactSelectResultCallback,
 * PhonePickerResultCallback and PhoneNumberCancelListener reset it.
 */
package melnelin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torrelio.R;
import com.torrelio.data.input.PhoneInputController;
import com.torrelio.data.validation.ValidationCode;
import com.torrelio.ui.contacts.ContactSelectActivity;

public class PhoneInputClickListener implements View.OnClickListener {
    final PhoneInputController controller;

    public PhoneInputClickListener(PhoneInputController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        Activity activity = controller.getActivity();
        // Clicks do nothing without an activity or when the phone settings are disabled.
        if (activity != null && PhoneInputController.getPhoneSettings(controller).isEnabled()) {
            // compareAndSet(false, true) lets only one picker start. Later clicks are ignored
            // until a result or cancel handler sets the flag back to false.
            if (PhoneInputController.isValidationSuppressed(controller).compareAndSet(false, true)) {
                UiUtils.hideSoftInput(activity);

                // The field is marked valid before the picker opens, so any previous error state
                // is replaced.
                controller.setValidationCode(ValidationCode.OK, 0L);
                switch (PhoneInputController.getNumbersSource(controller)) {
                    case DEVICE_PHONEBOOK:
                        // Launches the controller's pick intent, passing the text watcher and the
                        // error string resource along to UiUtils.
                        UiUtils.startActivitySafely(activity, PhoneInputController.createPickIntent(),
                            PhoneInputController.getTextWatcher(controller), R.string.error_contacts_are_not_available);
                        break;

                    case MELNELIN_CONTACTS:
                        Intent intent = new Intent(activity, ContactSelectActivity.class);
                        // Opens ContactSelectActivity, passing true for runOnUiThread. The chosen
                        // contact is applied by ContactSelectResultCallback.
                        UiUtils.startActivityWithCallback(activity, intent, new ContactSelectResultCallback(this, true));
                        break;
                }
            }
        }
    }
}
