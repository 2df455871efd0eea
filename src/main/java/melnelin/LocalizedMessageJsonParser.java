/*
 * Reads localized message entries from "lc.conf" into an identified list tagged with the
 * configuration id.
 */
package melnelin;

import com.torrelio.data.dto.LocalizedMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalizedMessageJsonParser {

    public static IdentifiedList<LocalizedMessage> parseLocalizedMessages(final JSONObject object) throws JSONException {
        // Null input returns null, not an empty list.
        if (object == null) {
            return null;
        }

        final IdentifiedList<LocalizedMessage> localizedMessages = new IdentifiedList<LocalizedMessage>();

        final JSONObject lc = object.getJSONObject("lc");
        final JSONObject conf = lc.getJSONObject("conf");
        // The configuration id is required even when there are no messages.
        localizedMessages.id = conf.getLong("id");

        final JSONArray localizedMessagesArray = conf.optJSONArray("lc_msg");

        if (!CollectionUtils.isEmpty(localizedMessagesArray)) {
            for (int i = 0; i < localizedMessagesArray.length(); i++) {
                final JSONObject messageObject = localizedMessagesArray.getJSONObject(i);
                final LocalizedMessage message = new LocalizedMessage();

                // key, value and lang are all required. A single incomplete entry throws
                // JSONException, and no partial list is returned.
                message.key = messageObject.getString("key");
                message.value = messageObject.getString("value");
                message.lang = messageObject.getString("lang");

                localizedMessages.items.add(message);
            }
        }

        return localizedMessages;
    }
}
