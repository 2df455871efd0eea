/*
 * Collects the "phone" of each "setup.pb_status" entry whose "text" equals "FOUND", in array
 * order. Other statuses and entries without text are skipped. "setup" is required. A missing or
 * empty array gives an immutable empty list, and a FOUND entry without "phone" throws.
 */
package melnelin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberParser {
	public static final List<String> parsePhoneNumbers(final JSONObject jsonObject) throws JSONException {
		final JSONArray pb_status = jsonObject.getJSONObject("setup").optJSONArray("pb_status");
		final List<String> phoneNumbers;
		if (pb_status == null || pb_status.length() == 0) {
			phoneNumbers = Collections.emptyList();
		} else {
			phoneNumbers = new ArrayList<>();
			final int length = pb_status.length();
			for (int idx = 0; idx < length; ++idx) {
				final JSONObject phoneBookEntry = pb_status.getJSONObject(idx);
				final String status = phoneBookEntry.optString("text", "");
				if ("FOUND".equals(status)) {
					phoneNumbers.add(phoneBookEntry.getString("phone"));
				}
			}
		}
		return phoneNumbers;
	}
}
