/*
 * Handles two modes under "mdm_form", chosen by whether FIELDS is present: without it the body is
 * an empty object and a successful response stores the form's parameters and two notes; with it
 * the entered values are sent, flagged as a subscription or as a plain send. parseResponse checks
 * FIELDS the same way, so sending filled fields never overwrites the stored form data.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.dto.MdmFormParameter;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.input.InputBundle;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MdmFormRequest extends MelneLinRequest {

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject mdm = new JSONObject();
        // Without FIELDS the "mdm_form" object stays empty.
        if (request.contains("FIELDS")) {
            // Only the presence of IS_SUBSCRIBE matters, not its value.
            if (request.contains("IS_SUBSCRIBE")) {
                mdm.put("isSubscribe", true);
            } else {
                mdm.put("isSend", true);
            }

            InputBundle formFields = (InputBundle) request.getParcelable("FIELDS");
            List<InputField> fields = formFields.getFields();
            JSONArray mdmFields = new JSONArray();
            // Each field becomes a name/value pair in list order, e.g. key "city" with value
            // "Paris" gives {"name":"city","value":"Paris"}.
            for (InputField field : fields) {
                JSONObject mdmField = new JSONObject();
                mdmField.put("name", field.getKey());
                mdmField.put("value", field.getValue());
                mdmFields.put(mdmField);
            }
            mdm.put("fields", mdmFields);
        }

        JSONObject requestBody = createBaseJson();
        requestBody.put("mdm_form", mdm);

        return requestBody.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject response) throws DataException,
                                                                                 SQLException {
        OperationResult result = OperationResultParser.parseOperationResult(request.getType(), response,
                "mdm_form");

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", result);

        if (result.isOk() && !request.contains("FIELDS")) {
            MdmFormData data = MdmFormJsonParser.parseMdmForm(response);
            // Parameters are saved with clearing requested; the code is then stored as "sendNote"
            // and the label as "notFoundCityNote" under the "Mdm." prefix.
            DatabaseUtils2.saveAll(MdmFormParameter.class, data.getParameters(), true);
            DatabaseUtils2.saveKeyValue("Mdm.",
                    "sendNote", data.getCode());
            DatabaseUtils2.saveKeyValue("Mdm.", "notFoundCityNote",
                    data.getLabel());
        }
        return bundle;
    }
}
