package melnelin;

import android.os.Bundle;

import com.torrelio.GlobalSettings.UnicomServer.Partner;
import com.torrelio.data.dto.UnicomOffer;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.model.UnicomNextContainsOperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.protocol.ResponseCode;
import com.torrelio.ui.unicom.UnicomCreditType;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;

/**
 * A page of the loan offers of one credit type for a bank check, with the chosen sum, term and
 * initial fee and the object type where given; stored for the offer list, the next page's address
 * in the result.
 */
public class UnicomOffersOperation extends UnicomOperation {

    @Override
    protected HttpUrl getAddress(Request request) {
        UnicomCreditType type = UnicomCreditType.valueOf(request.getString("EXTRA_CREDIT_TYPE"));
        HttpUrl.Builder first = address(Partner.BANK_CHECK, "offers")
                .addQueryParameter("request", String.valueOf(request.getLong("EXTRA_CHECK_ID")))
                .addQueryParameter("credit_type", String.valueOf(type.getUnicomId()));
        if (request.contains("EXTRA_SUM")) {
            first.addQueryParameter("credit_summ", String.valueOf(request.getInt("EXTRA_SUM")))
                    .addQueryParameter("term", String.valueOf(request.getInt("EXTRA_TERM")))
                    .addQueryParameter("initial_fee", String.valueOf(request.getInt("EXTRA_INITIAL_FEE")));
        }
        if (request.contains("EXTRA_OBJECT_TYPE")) {
            first.addQueryParameter("object_type", request.getString("EXTRA_OBJECT_TYPE"));
        }
        return page(request, first);
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject response) throws JSONException, DataException, SQLException {
        UnicomCreditType type = UnicomCreditType.valueOf(request.getString("EXTRA_CREDIT_TYPE"));
        DatabaseUtils2.saveAll(UnicomOffer.class, UnicomParser.parseOffers(response, type), request.getBoolean("EXTRA_DROP_TABLE"));
        UnicomNextContainsOperationResult result = new UnicomNextContainsOperationResult(
                new OperationResult(request.getRequestType(), ResponseCode.Ok));
        result.setValue(UnicomParser.getNext(response));
        return ok(request, result);
    }
}
