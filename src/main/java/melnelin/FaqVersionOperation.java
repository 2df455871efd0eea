/*
 * Syncs the FAQ catalogue with the server by sending the locally stored FAQ version and saving
 * whatever questions come back. `buildRequestBody` stores the version it sent in `faqVersionId`,
 * and `parseResponse` uses it to choose between a full replacement and a merge. Both calls must
 * therefore run on the same instance, in that order.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.PreferencesManager;
import com.torrelio.data.dto.KeyValue;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class FaqVersionOperation extends MelneLinRequest {
	private long faqVersionId;

	@Override
	protected String buildRequestBody(Request request) throws JSONException {
		JSONObject jsonFaq = new JSONObject();
		JSONObject jsonConf = new JSONObject();

		// The version is stored as a key/value row under the "Versions." group, keyed by the Faq
		// catalog name, and parsed to a long.
		KeyValue faqId = DatabaseUtils2.loadKeyValue("Versions.", PreferencesManager.Catalog.Faq.name());
		faqVersionId = DatabaseMapper.parseKeyValueLong(faqId);
		jsonConf.put("id", faqVersionId);

		jsonFaq.put("conf", jsonConf);

		JSONObject jsonBody = createBaseJson();
		jsonBody.put("faq", jsonFaq);

		return jsonBody.toString();
	}

	@Override
	protected Bundle parseResponse(Request request, JSONObject jsonResponse) throws SQLException, JSONException {
		OperationResult result = OperationResultParser.parseOperationResult(request.getType(), jsonResponse, "faq");

		Bundle bundle = new Bundle();
		bundle.putParcelable("com.torrelio.data.extras.operationResult", result);

		if (result.isOk()) {
			// Version 0 means nothing has been stored yet, so the saved questions replace the
			// table. Any other version passes false to `saveFaqQuestions`.
			boolean replace = faqVersionId == 0;
			FaqConfig faqConfig = FaqParser.parseFaq(jsonResponse);
			DatabaseUtils2.saveFaqQuestions(faqConfig.questions, replace);
			// The new version is saved only after the questions, so a failure while saving
			// questions leaves the old version for the next sync.
			DatabaseUtils2.saveKeyValue("Versions.", PreferencesManager.Catalog.Faq.name(), String.valueOf(faqConfig.id));
		}

		return bundle;
	}
}
