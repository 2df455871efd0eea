/*
 * Builds an IdentifiedList of threshold payment configurations from "threshold_info"."conf". The
 * list id comes from conf's required "id", and each element of conf's "threshold_info" array
 * becomes one ThresholdPaymentConfiguration. Unlike MelnelinSettingsParser, JSON errors reach the
 * caller as JSONException.
 */
package melnelin;

import com.torrelio.data.dto.ThresholdPaymentConfiguration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThresholdPaymentParser {

    public static IdentifiedList<ThresholdPaymentConfiguration> parseThresholdPayment(JSONObject jsonObject) throws JSONException {
        IdentifiedList<ThresholdPaymentConfiguration> result = new IdentifiedList<ThresholdPaymentConfiguration>();
        final JSONObject conf = jsonObject.getJSONObject("threshold_info").getJSONObject("conf");
        result.id = conf.getLong("id");
        final JSONArray thresholdInfoArray = conf.optJSONArray("threshold_info");
        if (!CollectionUtils.isEmpty(thresholdInfoArray)) {
            for (int i = 0; i < thresholdInfoArray.length(); i++) {
                JSONObject thresholdInfo = thresholdInfoArray.getJSONObject(i);
                ThresholdPaymentConfiguration info = new ThresholdPaymentConfiguration();
                info.description = thresholdInfo.optString("desc");
                // The amounts and the threshold list are read through JsonUtils helpers;
                // service_id is the only key an element must have.
                info.minThreshold = JsonUtils.optBigDecimalOrNull(thresholdInfo, "min_threshold");
                info.maxThreshold = JsonUtils.optBigDecimalOrNull(thresholdInfo, "max_threshold");
                info.minAmount = JsonUtils.optBigDecimalOrNull(thresholdInfo, "loading_min_amount");
                info.maxAmount = JsonUtils.optBigDecimalOrNull(thresholdInfo, "loading_max_amount");
                info.thresholdList = JsonUtils.joinArray(thresholdInfo.optJSONArray("threshold_list"));
                info.serviceId = thresholdInfo.getLong("service_id");
                // A missing enabled flag means enabled.
                info.enabled = thresholdInfo.optBoolean("enabled", true);
                result.items.add(info);
            }
        }
        return result;
    }

}
