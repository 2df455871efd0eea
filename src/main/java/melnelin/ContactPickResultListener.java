/*
 * Returns a picked contact as the selection activity's result: the contact goes into an intent
 * under "EXTRA_SELECTED_CONTACT", the result is set to RESULT_OK, and the activity reached through
 * the callback finishes.
 */
package melnelin;

import android.app.Activity;
import android.content.Intent;

import com.torrelio.data.model.UserContactInfo;

class ContactPickResultListener implements ContactPickListener {

    final ContactSelectLoadedListener callback;

    ContactPickResultListener(ContactSelectLoadedListener callback) {
        this.callback = callback;
    }

    @Override
    public void onContactPicked(UserContactInfo contact) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_SELECTED_CONTACT", contact);
        this.callback.activity.setResult(Activity.RESULT_OK, intent);
        this.callback.activity.finish();
    }
}
