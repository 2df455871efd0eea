/*
 * Sends a renewal for a service target, carrying its id, the entered amount and the provider,
 * under "renewal". The reply comes back as a RedirectResult whose url and params are filled only
 * when the server answers with RenewalRedirect.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.input.RenewalPayment;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.model.RedirectResult;
import com.torrelio.data.model.ServiceTarget;
import com.torrelio.data.request.Request;
import com.torrelio.protocol.ResponseCode;

import org.json.JSONException;
import org.json.JSONObject;

public class RenewalOperation extends MelneLinRequest {
    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        // The payment is looked up under the RenewalPayment canonical class name, the same key
        // held in RENEWAL_CLASS_NAME.
        RenewalPayment renewalPayment = (RenewalPayment) request.getParcelable(RENEWAL_CLASS_NAME);

        ServiceTarget serviceTarget = renewalPayment.getServiceTarget();

        JSONObject parameters = new JSONObject();
        parameters.put("pid", serviceTarget.getServiceId());
        // The amount is sent as the field's raw string value, without parsing or reformatting.
        parameters.put("sum", renewalPayment.getAmountField().getStringValue());
        parameters.put("prv", serviceTarget.getProvider());

        JSONObject resultObject = createBaseJson();
        resultObject.put("renewal", parameters);
        return resultObject.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject result) throws JSONException {
        OperationResult operationResult = OperationResultParser.parseOperationResult(request.getRequestType(),
                result, "renewal");
        RedirectResult redirectResult = new RedirectResult(operationResult);

        // Only the RenewalRedirect code leads to reading the "renewal" object; getJSONObject
        // throws JSONException if it is missing. Other codes return the result without redirect
        // data.
        if (redirectResult.getResponseCode2() == ResponseCode.RenewalRedirect) {
            JSONObject renewal = result.getJSONObject("renewal");
            JsonUtils.fillRedirectResult(renewal, redirectResult, "url", "params");
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", redirectResult);

        return bundle;
    }

    public static final String RENEWAL_CLASS_NAME = RenewalPayment.class.getCanonicalName();
}
