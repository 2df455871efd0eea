/*
 * Extracts support chat messages from a JSON array string whose elements are named flag entries.
 * Only entries named "converse" are used. Each such entry's "value" object maps arbitrary keys to
 * wrappers, and each wrapper's own "value" object holds one message. Non-matching entries and
 * malformed wrappers are skipped silently. A message missing id, date, message_type or content
 * throws and aborts the whole parse. Messages from several "converse" entries end up in one list.
 */
package melnelin;

import android.text.Html;
import android.text.TextUtils;

import com.torrelio.GlobalSettings;
import com.torrelio.data.dto.SupportConversationMessage;
import com.torrelio.data.model.SupportPaymentExtraInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportConversationParser {

    public static ArrayList<SupportConversationMessage> parseConversations(String data) throws JSONException {
        ArrayList<SupportConversationMessage> conversations = new ArrayList<SupportConversationMessage>();
        final JSONArray jsonArray = new JSONArray(data);
        if (jsonArray.length() == 0) {
            return conversations;
        }
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            String flagName = jsonObject.optString("name");
            if (!"converse".equals(flagName)) {
                continue;
            }
            final JSONObject value = jsonObject.optJSONObject("value");
            if (value == null || value.length() == 0) {
                continue;
            }
            // The key names are not used; only the nested objects they map to matter.
            Iterator<String> keys = value.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                jsonObject = value.optJSONObject(next);
                if (jsonObject == null) {
                    continue;
                }
                jsonObject = jsonObject.optJSONObject("value");
                if (jsonObject == null) {
                    continue;
                }

                long id = jsonObject.getLong("id");
                long date = DateTimeUtils.toMillis(jsonObject.getString("date"));
                // Enum.valueOf throws IllegalArgumentException for an unknown message_type, which
                // propagates as an unchecked exception rather than a JSONException.
                SupportConversationMessage.MessageType messageType = SupportConversationMessage.MessageType.valueOf(jsonObject.getString("message_type"));
                String content = jsonObject.getString("content").trim();
                // Only support answers are treated as HTML and rendered to plain text by
                // Html.fromHtml; other message types keep their raw trimmed content.
                if (messageType == SupportConversationMessage.MessageType.SUPPORT_ANSWER) {
                    content = Html.fromHtml(content).toString();
                }

                final String imageUrlPrefix = GlobalSettings.supportServer.getImageUrl();
                List<String> images;
                JSONArray imagesArray = jsonObject.optJSONArray("images");
                // Each non-empty image name is prefixed with the support server's image URL, so
                // prefix P plus "a.png" gives "Pa.png"; empty names are dropped.
                if (imagesArray != null && imagesArray.length() > 0) {
                    images = new ArrayList<String>(imagesArray.length());
                    for (int k = 0; k < imagesArray.length(); k++) {
                        if (!TextUtils.isEmpty(imagesArray.getString(k))) {
                            images.add(imageUrlPrefix.concat(imagesArray.getString(k)));
                        }
                    }
                } else {
                    // A message without images gets an immutable empty list.
                    images = Collections.emptyList();
                }

                SupportPaymentExtraInfo extra = null;
                // has() alone is true for an explicit JSON null, so isNull is also checked; a
                // non-null paydata must contain an "extra" object or the parse throws.
                if (jsonObject.has("paydata") && !jsonObject.isNull("paydata")) {
                    JSONObject paydata = jsonObject.getJSONObject("paydata");
                    extra = new SupportPaymentExtraInfo(paydata.getJSONObject("extra"));
                }
                final SupportConversationMessage conversation = new SupportConversationMessage(
                        id, messageType, content, date, images, extra);
                conversations.add(conversation);
            }
        }
        return conversations;
    }
}
