/*
 * Loads the photo of the contact shown by a ContactProfileActivity, turns it into an avatar and
 * hands it back to that activity. loadAvatar builds the bitmap in the doInBackground step, and
 * showAvatar applies it in onPostExecute. Applying it updates the activity's stored drawable, its
 * avatar view and its reports adapter.
 */
package melnelin;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.torrelio.MelneLinApplication;
import com.torrelio.ui.contacts.ContactProfileActivity;

public class ContactAvatarLoader extends ExecutableTask<Void, Void, Bitmap> {

    final ContactProfileActivity activity;

    private final String contactKey;

    public ContactAvatarLoader(ContactProfileActivity activity) {
        this.activity = activity;
        // Captured at construction, so a later change to the activity's contact info does not
        // change which photo this task loads.
        this.contactKey = ContactProfileActivity.getContactInfo(this.activity).getContactLookupUri();
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return loadAvatar(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showAvatar(result);
    }

    protected Bitmap loadAvatar(Void... params) {
        Bitmap result = null;
        // Any exception from loading or transforming leaves result null, so showAvatar still runs
        // but skips every drawable update.
        try {
            Bitmap photo = ContactUtils2.loadPhoto(contactKey);
            if (photo != null) {
                result = MelneLinApplication.getAvatarCreationHelper().transform(photo);
            }
        } catch (Exception ignore) {
        }
        return result;
    }

    protected void showAvatar(Bitmap result) {
        // These two steps run even when no avatar was produced.
        ContactProfileActivity.setContactSyncPending(this.activity, true);
        activity.reportsTask = null;
        if (result != null) {
            // The drawable is stored first, so the image view and the adapter both read the same
            // instance back from the activity.
            ContactProfileActivity.setAvatarDrawable(this.activity, new BitmapDrawable(this.activity.getResources(), result));
            if (ContactProfileActivity.getAvatarImageView(this.activity) != null) {
                ContactProfileActivity.getAvatarImageView(this.activity).setImageDrawable(ContactProfileActivity.getAvatarDrawable(this.activity));
            }
            if (ContactProfileActivity.getReportsAdapter(this.activity) != null) {
                ContactProfileActivity.getReportsAdapter(this.activity).onDrawableReady(ContactProfileActivity.getAvatarDrawable(this.activity));
            }
        }
    }
}
