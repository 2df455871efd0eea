/*
 * Reloads all localized message rows from the database, groups them into one MessageBundle per
 * lowercased language code, and publishes the result through LocalizationManager.setMessages.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.db.DatabaseObject;
import com.torrelio.data.dto.LocalizedMessage;
import com.torrelio.util.UpdateKind;
import com.torrelio.util.UpdateListener;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class LocalizedMessagesLoader implements UpdateListener {

    @Override
    public void onUpdate(UpdateKind uikey, Bundle data) {
        List<LocalizedMessage> allMessages = Collections.emptyList();

        // On an SQLException the warning is logged and the previously loaded texts are kept.
        try {
			allMessages = MelneLinApplication.getDatabaseHelper().<LocalizedMessage, Object>getTableDao(
					DatabaseObject.LocalizedMessage).queryForAll();
		} catch (SQLException e) {
			if (MelneLinLog.isWarnEnabled(LocalizationManager.TAG)) {
				MelneLinLog.logWarn(LocalizationManager.TAG, "In updateNotify(...): got SQLException while loading data: ", e);
			}
			return;
        }

        // A key repeated within one language overwrites the earlier value. An empty table
        // publishes an empty map, after which every lookup returns its key.
        Map<String, MessageBundle> localizationSet = new HashMap<>();

        for (LocalizedMessage keyValue : allMessages) {
            // Lowercased so that rows tagged "EN" and "en" land in the same bundle.
            String lang = keyValue.lang.toLowerCase();
            if (!localizationSet.containsKey(lang)) {
                localizationSet.put(lang, new MessageBundle());
            }

			localizationSet.get(lang).putMessage(keyValue.key, keyValue.value);
        }

        LocalizationManager.getInstance().setMessages(localizationSet);
    }

}
