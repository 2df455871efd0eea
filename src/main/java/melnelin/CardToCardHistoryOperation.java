package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the cards that the user has sent money to (ttch.cards) and stores them in place of the
 * stored history, for the card-to-card screen's list.
 */
public class CardToCardHistoryOperation extends MelneLinRequest {

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject resultObject = createBaseJson();
        resultObject.put("ttch", new JSONObject());

        return resultObject.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject result) throws JSONException, SQLException {
        OperationResult operationResult = OperationResultParser.parseOperationResult(
                request.getRequestType(), result, "ttch");
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", operationResult);
        if (operationResult.isOk()) {
            DatabaseUtils2.saveCardToCardHistories(CardParser.parseCardToCardHistory(result));
        }
        return bundle;
    }
}
