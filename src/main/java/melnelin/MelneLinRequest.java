/*
 * Base for these API requests: each one targets the default server's API URL, and subclasses can
 * check whether the current user's vendor matches the vendor saved in the local database.
 */
package melnelin;

import com.torrelio.GlobalSettings;
import com.torrelio.MelneLinApplication;

public abstract class MelneLinRequest extends BaseApiRequest {
    @Override
    public String getUrl() {
        return GlobalSettings.defaultServer.getApiUrl();
    }

    public boolean hasSameUserKey() {
        // The versioned catalog requests use this to decide whether a stored catalog version can
        // be sent or 0 must be used.
        return MelneLinApplication.getPreferencesManager().getUserVendor().equals(DatabaseUtils2.loadPreferencesVendor());
    }
}
