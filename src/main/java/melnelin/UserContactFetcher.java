/*
 * Glide fetcher that looks up contact info for one contact id, which also serves as its cache
 * identity.
 */
package melnelin;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.torrelio.data.model.UserContactInfo;

public class UserContactFetcher implements DataFetcher<UserContactInfo> {
    private String contactId;

    public UserContactFetcher(String contactId) {
        this.contactId = contactId;
    }

    @Override
    public UserContactInfo loadData(Priority priority) {
        return ContactUtils2.getContactInfo(contactId);
    }

    @Override
    public void cleanup() {}

    @Override
    public String getId() {
        return contactId;
    }

    @Override
    public void cancel() {}
}
