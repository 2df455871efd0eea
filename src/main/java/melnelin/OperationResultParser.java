/*
 * Extracts the result block of a response into an OperationResult holding the request type, a
 * code, a text and a description chosen for the current language.
 */
package melnelin;

import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.RequestType;
import com.torrelio.protocol.ResponseCode;

import org.json.JSONObject;

public class OperationResultParser {

    public static OperationResult parseOperationResult(final RequestType requestType, final JSONObject jResponse, final String key) {
        return parseOperationResultWithKey(requestType, jResponse, key, "res");
    }

    public static OperationResult parseOperationResultWithKey(final RequestType requestType, final JSONObject jResponse, final String responseKey, final String resKey) {
        // A null or empty resKey throws IllegalArgumentException from Guava Preconditions.
        Preconditions.checkArgument(!TextUtils.isEmpty(resKey));
		final JSONObject jResponse2;
        // The result block may be nested under the response key
        if (jResponse != null && !jResponse.has(resKey)) {
            jResponse2 = jResponse.optJSONObject(responseKey);
        } else {
            jResponse2 = jResponse;
        }
        // For example, with responseKey "pay", {"pay":{"res":{"code":0}}} has no top-level "res",
        // so jResponse2 is the "pay" object and jRes is {"code":0}.
        final JSONObject jRes = jResponse2 == null ? null : jResponse2.optJSONObject(resKey);

		final int code;
		final String text;
		final String description;
		if (jRes == null) {
			// With no result block at all, text is null; a block that only lacks "text" gives an
			// empty string instead.
			code = ResponseCode.UnknownError.getCode();
			text = null;
			description = null;
		} else {
			code = jRes.optInt("code", ResponseCode.UnknownError.getCode());
            text = jRes.has("text") ? jRes.optString("text") : "";
			JSONObject jDescription = jRes.optJSONObject("description");
			if (jDescription != null) {
				// The description object is keyed by language enum constant names, and optString
				// returns "" when the current language has no entry.
				description = jDescription.optString(LocalizationManager.getInstance().getLanguage().name());
			} else {
                description = null;
            }
		}
		return new OperationResult(requestType, code, text, description);
	}

}
