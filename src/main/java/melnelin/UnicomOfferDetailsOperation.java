package melnelin;

import android.os.Bundle;

import com.torrelio.GlobalSettings.UnicomServer.Partner;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.request.Request;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;

/**
 * One offer's terms for the chosen amount, term and initial fee (documents, discounts, the
 * payment plan), stored for the offer's description screen.
 */
public class UnicomOfferDetailsOperation extends UnicomOperation {

    @Override
    protected HttpUrl getAddress(Request request) {
        HttpUrl.Builder address = address(Partner.BANK_CHECK, "offers", request.getLong("id"))
                .addQueryParameter("amount", String.valueOf(request.getInt("amount")))
                .addQueryParameter("term", String.valueOf(request.getInt("term")));
        if (request.contains("initial_fee")) {
            address.addQueryParameter("initial_fee", String.valueOf(request.getInt("initial_fee")));
        }
        return address.build();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject response) throws JSONException, DataException, SQLException {
        DatabaseUtils2.saveUnicomOfferDetails(UnicomParser.parseOfferDetails(response));
        return ok(request, null);
    }
}
