package melnelin;

import com.torrelio.MelneLinApplication;
import com.torrelio.PreferencesManager;

/**
 * After each login update, uploads the phone's contacts so the server can tell which of them use
 * the app. Uploads share the once-a-minute limit of the contacts screen.
 */
public class ContactsUploader extends BaseManager implements UpdateListener2 {
    private final ContactsUploadCallback callback = new ContactsUploadCallback(this);

    /**
     * Starts the upload, if due, and returns no listener.
     */
    @Override
    public RequestListener getUpdate() {
        final PreferencesManager preferences = MelneLinApplication.getPreferencesManager();
        final long now = System.currentTimeMillis();
        if (preferences.getLastContactsUpdate() <= now - 60000) {
            preferences.setLastContactsUpdate(now);
            dispatcher.enqueue(RequestFactory.uploadContactsRequest(), callback);
        }
        return null;
    }
}
