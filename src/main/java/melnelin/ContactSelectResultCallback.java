/*
 * Handles the result of the contact-selection screen. A returned UserContactInfo becomes the phone
 * field's number; any other result clears the flag that stops a second picker from opening.
 */
package melnelin;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.torrelio.data.input.PhoneInputController;
import com.torrelio.data.model.UserContactInfo;

class ContactSelectResultCallback extends ResultHandler {
    final PhoneInputClickListener owner;

    ContactSelectResultCallback(PhoneInputClickListener owner, boolean runOnUiThread) {
        super(runOnUiThread);
        this.owner = owner;
    }

    @Override
    public void handleResult(int resultCode, Intent data) {
        // Any result other than RESULT_OK with data attached falls to the else branch, so the flag
        // is cleared and the next click on the field can open a picker again.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Parcelable result = data.getParcelableExtra("EXTRA_SELECTED_CONTACT");
            // An OK result whose extra is missing or is not a UserContactInfo changes nothing.
            if (result != null && result instanceof UserContactInfo) {
                PhoneInputController.setNumberText(owner.controller, ((UserContactInfo) result).getPhoneNumber());
            }
        }
        else {
            // Resets the flag only if it is still set; compareAndSet leaves it alone if it was
            // already cleared.
            PhoneInputController.isValidationSuppressed(owner.controller).compareAndSet(true, false);
        }
    }
}
