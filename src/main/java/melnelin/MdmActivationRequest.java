/*
 * Drives the card activation steps, choosing one by request type: requesting an SMS code for a
 * card's last four PAN digits, confirming that code, or setting a PIN and linking the card. Every
 * step sends its fields under "mdm_cd", and the confirm and PIN steps also carry a requestId and
 * sessionId. A successful response's requestId and sessionId are returned in the result as the
 * card id and the activation code. The request reports that it needs no session and allows no
 * retries.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.MdmCardActivationResult;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class MdmActivationRequest extends MelneLinRequest {

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject json = new JSONObject();
        // Any other request type sends an empty "mdm_cd" object.
        if (request.getType() == RequestType.MdmActivationResendSms) {
            json.put("isRequestCode", true);
            json.put("pan4", request.getString("PAN4"));
        } else if (request.getType() == RequestType.MdmActivationSmsCode) {
            json.put("isConfirmCode", true);
            json.put("code", request.getString("CODE"));
            json.put("requestId", request.getLong("REQUEST_ID"));
            json.put("sessionId", request.getString("SESSION_ID"));
        } else if (request.getType() == RequestType.MdmActivationCardPinAndLink) {
            json.put("isSetPinAndLink", true);
            json.put("pan", request.getString("PAN"));
            json.put("pin", request.getString("PIN"));
            json.put("requestId", request.getLong("REQUEST_ID"));
            json.put("sessionId", request.getString("SESSION_ID"));
            // EXP_DATE is read as a month-then-year number: "0927" parses to 927, giving month 9
            // and year 27; a non-numeric value throws NumberFormatException.
            int dateWord = Integer.valueOf(request.getString("EXP_DATE"));
            int month = dateWord / 100;
            int year = dateWord % 100;
            json.put("month", month);
            json.put("year", year);

        }

        JSONObject jsonParameters = createBaseJson();
        jsonParameters.put("mdm_cd", json);

        return jsonParameters.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject response) throws
            JSONException {
        OperationResult operationResult = OperationResultParser.parseOperationResult(request.getType(), response, "mdm_cd");
        MdmCardActivationResult result = new MdmCardActivationResult(operationResult);

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", result);

        if (result.isOk()) {
            JSONObject mdmResponse = response.getJSONObject("mdm_cd");
            // Missing fields fall back to -1 and an empty string instead of failing.
            result.setCardId(mdmResponse.optLong("requestId", -1));
            result.setActivationCode(mdmResponse.optString("sessionId", ""));
        }

        return bundle;
    }

    @Override
    protected boolean requiresNoSession() {
        return true;
    }

    /**
     * No second attempt: a repeated activation step would send another SMS or set the PIN again.
     */
    @Override
    protected int getMaxRetries() {
        return 0;
    }
}
