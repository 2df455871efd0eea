/*
 * Callback that receives the list of contacts once it has loaded.
 */
package melnelin;

import com.torrelio.data.model.UserContactInfo;

import java.util.List;

public interface ContactsLoadedListener {
    void onContactsLoaded(List<UserContactInfo> contacts);
}
