package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Claims the money of finished achievements: the ids are the achievement's progress ids, as the
 * list gave them; GetMoneyHandler reloads the list and the balance on success.
 */
public class AchievementGetMoneyOperation extends MelneLinRequest {

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject parameters = new JSONObject();
        parameters.put("getMoney", true);
        parameters.put("ids", request.getString("ids"));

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
