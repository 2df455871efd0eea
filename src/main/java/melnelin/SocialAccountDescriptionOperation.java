package melnelin;

import android.os.Bundle;

import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.InvoiceInfo;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.model.SocialAccountResult;
import com.torrelio.data.request.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one social account with its invoices (socialaccount.account) for the invoice view and
 * edit screens; an invoice, when given, names the invoice through which a payer sees the account.
 * The result is always a SocialAccountResult, whose account is set only on success.
 */
public class SocialAccountDescriptionOperation extends MelneLinRequest {

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject account = new JSONObject();
        account.put("id", request.getLong("accountId"));

        JSONObject parameters = new JSONObject();
        parameters.put("getAccountDescription", true);
        parameters.put("account", account);
        InvoiceInfo invoiceInfo = request.getParcelable("invoiceInfo");
        if (invoiceInfo != null) {
            parameters.put("invoiceId", invoiceInfo.getId());
        }

        JSONObject resultObject = createBaseJson();
        resultObject.put("socialaccount", parameters);
        return resultObject.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject result) throws DataException {
        OperationResult operationResult = OperationResultParser.parseOperationResult(request.getRequestType(),
                result, "socialaccount");
        SocialAccountResult accountResult = new SocialAccountResult(operationResult);
        if (operationResult.isOk()) {
            accountResult.setAccountInfo(DatabaseMapper.mapSocialAccount(SocialAccountParser.parseSocialAccount(result)));
        }

        Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("com.torrelio.data.extras.operationResult", accountResult);
        return resultBundle;
    }
}
