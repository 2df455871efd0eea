/*
 * Requests the achievement list by sending an empty parameter object under "achievements". When
 * the server reports OK for that key, it parses the achievements from the reply and stores them
 * with DatabaseUtils2.saveAll. The caller gets back only the parsed status, in the result bundle.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.dto.PromoCodeAchievement;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AchievementsOperation extends MelneLinRequest {

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject parameters = new JSONObject();


        JSONObject resultObject = createBaseJson();

        resultObject.put("achievements", parameters);

        return resultObject.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject result)
            throws DataException, SQLException {
        OperationResult operationResult = OperationResultParser.parseOperationResult(
                request.getRequestType(), result, "achievements");
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", operationResult);
        // The status goes into the bundle before this check, so callers see it on failure too; the
        // achievements are parsed and saved only when that status is OK.
        if (operationResult.isOk()) {
            List<PromoCodeAchievement> achievements = PromoCodeParser.parseAchievements(result);
            DatabaseUtils2.saveAll(PromoCodeAchievement.class, achievements, true);
        }
        return bundle;
    }
}
