package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.model.SocialUserInfo;
import com.torrelio.data.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms a social achievement with the account the user signed in with (its network, id and,
 * when it has one, token); ConfirmAchievementHandler reloads the list and the balance on success.
 */
public class SocialAchievementConfirmOperation extends MelneLinRequest {

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        SocialUserInfo info = request.getParcelable("EXTRA_INFO");
        JSONObject social = new JSONObject();
        social.put("type", info.getType());
        social.put("id", info.getId());
        if (info.hasToken()) {
            social.put("token", info.getToken());
        }
        JSONObject parameters = new JSONObject();
        parameters.put("confirm", social);

        JSONObject resultObject = createBaseJson();
        resultObject.put("achievements", parameters);
        return resultObject.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject result) {
        OperationResult operationResult = OperationResultParser.parseOperationResult(request.getRequestType(),
                result, "achievements");

        Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("com.torrelio.data.extras.operationResult", operationResult);
        return resultBundle;
    }
}
