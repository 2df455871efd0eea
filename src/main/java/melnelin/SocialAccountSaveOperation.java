package melnelin;

import android.os.Bundle;
import android.text.TextUtils;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the name, description and avatar of the user's own social account; it shares the
 * "socialaccount" node with the other invoice operations and is told apart by isEditAccount.
 * An empty avatar is left out, as CreateSocialAccountOperation leaves it out.
 */
public class SocialAccountSaveOperation extends MelneLinRequest {

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject account = new JSONObject();
        account.put("id", request.getLong("id"));
        account.put("name", request.getString("name"));
        account.put("description", request.getString("description"));
        String avatar = request.getString("avatar");
        if (!TextUtils.isEmpty(avatar)) {
            account.put("avatar", avatar);
        }

        JSONObject parameters = new JSONObject();
        parameters.put("isEditAccount", true);
        parameters.put("account", account);

        JSONObject resultObject = createBaseJson();
        resultObject.put("socialaccount", parameters);
        return resultObject.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject result) {
        OperationResult operationResult = OperationResultParser.parseOperationResult(request.getRequestType(),
                result, "socialaccount");

        Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("com.torrelio.data.extras.operationResult", operationResult);
        return resultBundle;
    }
}
