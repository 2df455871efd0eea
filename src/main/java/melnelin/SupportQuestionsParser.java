/*
 * Builds the list of support conversations from the same flag-array layout that
 * SupportConversationParser reads, using entries named "questions" instead. Each key of an entry's
 * "value" object is a conversation id and must be numeric. The wrapper's "value" object under that
 * key supplies the subject, dates, unread flag and last message text, all optional.
 */
package melnelin;

import android.text.TextUtils;

import com.torrelio.data.dto.SupportMessage;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportQuestionsParser {
    public static final ArrayList<SupportMessage> parseQuestions(String data) throws JSONException {
        ArrayList<SupportMessage> questions = new ArrayList<SupportMessage>();
        final JSONArray jsonArray = new JSONArray(data);
        if (jsonArray.length() == 0) {
            return questions;
        }

        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            String flagName = jsonObject.optString("name");
            if (!"questions".equals(flagName)) {
                continue;
            }
            final JSONObject value = jsonObject.optJSONObject("value");
            if (value == null || value.length() == 0) {
                continue;
            }

            Iterator<String> keys = value.keys();
            while (keys.hasNext()) {
                final String conversationId = keys.next();
                jsonObject = value.optJSONObject(conversationId);
                if (jsonObject == null) {
                    continue;
                }

                jsonObject = jsonObject.optJSONObject("value");
                if (jsonObject == null) {
                    continue;
                }
                // Missing fields fall back to -1 for subjectId and to "" for subject.
                final long subjectId = jsonObject.optLong("subject_id", -1);
                final String subject = jsonObject.optString("subject", "");
                final String dateString = jsonObject.optString("date");
                final long date;
                // An absent or empty date becomes -1 and never reaches DateTimeUtils.toMillis.
                if (TextUtils.isEmpty(dateString)) {
                    date = -1L;
                } else {
                    date = DateTimeUtils.toMillis(dateString);
                }
                // last_timestamp is in seconds and is scaled to millis, so 1500 gives 1500000; an
                // absent value gives 0.
                final long lastMessageDate = jsonObject.optLong("last_timestamp", 0L) * 1000L;
                // Only the exact value 1 counts as unread; any other number, or an absent key,
                // means read.
                final boolean isUnread = jsonObject.optInt("is_unread", 0) == 1;
                // Long.parseLong throws NumberFormatException for a non-numeric key, which aborts
                // the whole parse.
                final long id = Long.parseLong(conversationId);
                final String lastMessage = jsonObject.optString("content", "").trim();

                final SupportMessage supportMessage = new SupportMessage(subjectId, subject, date, lastMessageDate, isUnread,
                        id, lastMessage);
                questions.add(supportMessage);
            }
        }
        return questions;
    }

}
