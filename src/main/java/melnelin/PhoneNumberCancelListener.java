/*
 * Clears the validation-suppressed flag when the number-choice dialog is cancelled, so the phone
 * field can open a picker again.
 */
package melnelin;

import android.content.DialogInterface;

import com.torrelio.data.input.PhoneInputController;

class PhoneNumberCancelListener implements DialogInterface.OnCancelListener {
    final PhonePickerResultCallback owner;

    PhoneNumberCancelListener(PhonePickerResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        PhoneInputController.isValidationSuppressed(owner.controller).compareAndSet(true, false);
    }
}
