package melnelin;

import android.os.Bundle;

import com.torrelio.appwidgets.currency.CurrencyAppWidget;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rates for the currency widget: the dollar and the euro in rubles and the oil barrel, each with
 * its change since the previous quote. Only an ok reply puts an UpdateInfo under
 * BUNDLE_EXTRA_UPDATE_INFO; without it the widget shows the service as unavailable. A reply that
 * lacks one of the three rates is wrong data, and the widget keeps its stored rates.
 */
public class AppWidgetCurrencyOperation extends MelneLinRequest {
    private static final String CODE_USD = "USD";
    private static final String CODE_EUR = "EUR";
    private static final String CODE_BAR = "BAR";

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        JSONArray codes = new JSONArray();
        codes.put(CODE_USD);
        codes.put(CODE_EUR);
        codes.put(CODE_BAR);

        JSONObject jsonRates = new JSONObject();
        jsonRates.put("codes", codes);

        JSONObject jsonBody = createBaseJson();
        jsonBody.put("rates", jsonRates);
        return jsonBody.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject jsonResponse) throws JSONException, DataException {
        OperationResult result = OperationResultParser.parseOperationResult(request.getType(), jsonResponse, "rates");

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.torrelio.data.extras.operationResult", result);

        if (result.isOk()) {
            bundle.putParcelable("BUNDLE_EXTRA_UPDATE_INFO", parseUpdateInfo(jsonResponse.getJSONObject("rates")));
        }
        return bundle;
    }

    /**
     * Each entry of "list" is {"code", "value", "delta"}; a missing delta counts as no change. The
     * update time is the moment the rates arrived, which the widget shows and throttles by.
     */
    private static CurrencyAppWidget.UpdateInfo parseUpdateInfo(JSONObject jsonRates) throws JSONException, DataException {
        CurrencyAppWidget.UpdateInfo info = new CurrencyAppWidget.UpdateInfo();
        boolean usd = false;
        boolean eur = false;
        boolean bar = false;

        JSONArray list = jsonRates.getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            JSONObject jsonRate = list.getJSONObject(i);
            String code = jsonRate.optString("code");
            float value = (float) jsonRate.getDouble("value");
            float delta = (float) jsonRate.optDouble("delta", 0d);
            if (CODE_USD.equals(code)) {
                info.usdValue = value;
                info.usdDelta = delta;
                usd = true;
            } else if (CODE_EUR.equals(code)) {
                info.eurValue = value;
                info.eurDelta = delta;
                eur = true;
            } else if (CODE_BAR.equals(code)) {
                info.barValue = value;
                info.barDelta = delta;
                bar = true;
            }
        }

        if (!usd || !eur || !bar) {
            throw new DataException("Currency rates incomplete: usd=" + usd + ", eur=" + eur + ", bar=" + bar);
        }
        info.updateTime = System.currentTimeMillis();
        return info;
    }
}
