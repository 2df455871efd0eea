package melnelin;

import android.os.Bundle;

import com.torrelio.data.dto.PromoCodeReferral;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests the referral coupon by sending an empty parameter object. On an OK status it parses one
 * PromoCodeReferral from the reply and saves it with DatabaseUtils2.saveEntity.
 */
public class ReferralCouponOperation extends MelneLinRequest {

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONObject parameters = new JSONObject();


        JSONObject resultObject = createBaseJson();

        resultObject.put("referral_coupon", parameters);

        return resultObject.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject result)
            throws DataException, SQLException {
        OperationResult operationResult = OperationResultParser.parseOperationResult(
                request.getRequestType(), result, "referral_coupon");
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", operationResult);
        // The referral is parsed and saved only when the status is OK; the status is returned
        // either way.
        if (operationResult.isOk()) {
            PromoCodeReferral referral = PromoCodeParser.parseReferral(result);
            DatabaseUtils2.saveEntity(PromoCodeReferral.class, referral);
        }
        return bundle;
    }
}
