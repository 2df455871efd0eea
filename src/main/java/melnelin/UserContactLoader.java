/*
 * Maps a contact id string to a new UserContactFetcher for that id; the requested size is not
 * used.
 */
package melnelin;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.torrelio.data.model.UserContactInfo;

public class UserContactLoader implements ModelLoader<String, UserContactInfo> {
	@Override
	public DataFetcher<UserContactInfo> getResourceFetcher(String contactId, int width, int height) {
		return new UserContactFetcher(contactId);
	}
}
