/*
 * Loads a contact's info from the database using the activity's contact id, maps it to a
 * UserContactInfo and passes it to the activity in onPostExecute.
 */
package melnelin;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.UserContactInfo;
import com.torrelio.ui.contacts.ContactProfileActivity;

public class ContactInfoLoadTask extends ExecutableTask<Void, Void, UserContactInfo> {

    final ContactProfileActivity activity;

    public ContactInfoLoadTask(ContactProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected UserContactInfo doInBackground(Void... params) {
        return loadContactInfo(params);
    }

    @Override
    protected void onPostExecute(UserContactInfo result) {
        handleContactInfo(result);
    }

    protected UserContactInfo loadContactInfo(Void... params) {
        return DatabaseMapper.mapUserContact(DatabaseUtils2.loadUserContact(ContactProfileActivity.getContactDbId(this.activity)));
    }

    protected void handleContactInfo(UserContactInfo contactInfo) {
        // A result is used only while this task is still the activity's contactInfoTask, so a task
        // that was replaced drops its result. The reference is cleared first, and delivery also
        // needs the task not cancelled and the application reporting a resumed activity.
        if (activity.contactInfoTask != null && activity.contactInfoTask == this) {
            activity.contactInfoTask = null;
            if (!isCancelled() && MelneLinApplication.isActivityResumed()) {
                activity.onContactInfoLoaded(contactInfo);
            }
        }
    }
}
