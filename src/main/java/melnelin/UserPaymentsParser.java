/*
 * Turns the favourites array of a server reply into UserPayment objects, each with its parameters
 * and optional auto-payment and threshold settings. Any failing JSON access is rethrown as
 * DataException, so callers get either the whole list or an exception.
 */
package melnelin;

import com.torrelio.data.dto.UserAutoPaymentConfiguration;
import com.torrelio.data.dto.UserPayment;
import com.torrelio.data.dto.UserPaymentParameter;
import com.torrelio.data.dto.UserThresholdPaymentConfiguration;
import com.torrelio.data.exception.DataException;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPaymentsParser {
    public static ArrayList<UserPayment> parseUserPayments(JSONObject data) throws DataException {
        try {
            ArrayList<UserPayment> userPayments = new ArrayList<UserPayment>();
            // The set object is required; a missing or empty fav array gives an empty list.
            JSONArray favorites = data.getJSONObject("set").optJSONArray("fav");
            if (favorites != null && favorites.length() != 0) {
                for (int i = 0, n = favorites.length(); i < n; i++) {
                    JSONObject payment = favorites.getJSONObject(i);
                    UserPayment userPayment = new UserPayment();
                    // Added before its fields are filled; a failure later still discards the whole
                    // list through the exception.
                    userPayments.add(userPayment);
                    // id, srv, sum and dt are required, while srvname and desc default to empty
                    // strings.
                    userPayment.id = payment.getLong("id");
                    userPayment.serviceId = payment.getLong("srv");
                    userPayment.serviceName = payment.optString("srvname", "");
                    // sum is read as text and parsed exactly by BigDecimal, so "12.50" keeps its
                    // two decimal places; text that is not a decimal number raises
                    // NumberFormatException, which the catch below does not cover.
                    userPayment.amount = new BigDecimal(payment.getString("sum"));
                    userPayment.date = payment.getString("dt");
                    userPayment.description = payment.optString("desc", "");
                    // parameters is assigned only for a non-empty values array.
                    if (payment.has("values")) {
                        JSONArray parameters = payment.optJSONArray("values");
                        if (parameters != null && parameters.length() > 0) {
                            userPayment.parameters = new ArrayList<UserPaymentParameter>(parameters.length());
                            for (int j = 0, m = parameters.length(); j < m; j++) {
                                JSONObject parameter = parameters.getJSONObject(j);
                                UserPaymentParameter userPaymentParameter = new UserPaymentParameter();
                                userPayment.parameters.add(userPaymentParameter);
                                // note, type and name are required; a missing value becomes an
                                // empty string.
                                userPaymentParameter.note = parameter.getString("note");
                                userPaymentParameter.type = parameter.getString("type");
                                userPaymentParameter.name = parameter.getString("name");
                                userPaymentParameter.value = parameter.optString("value");
                            }
                        }
                    }

                    // Because has is followed by getJSONObject, an auto key holding anything other
                    // than an object fails the whole parse.
                    if (payment.has("auto")) {
                        JSONObject auto = payment.getJSONObject("auto");

                        UserAutoPaymentConfiguration autoPaymentConfiguration = new UserAutoPaymentConfiguration();
                        userPayment.autoPaymentConfiguration = autoPaymentConfiguration;
                        autoPaymentConfiguration.startDate = auto.optString("dt");
                        autoPaymentConfiguration.period = auto.optString("period");
                        autoPaymentConfiguration.status = auto.optString("status");
                        // isAutoPayment defaults to false, and the string settings default to
                        // empty strings.
                        autoPaymentConfiguration.isAutoPayment = auto.optBoolean("ap", false);
                    }

                    if (payment.has("threshold")) {
                        JSONObject threshold = payment.getJSONObject("threshold");

                        UserThresholdPaymentConfiguration thresholdPaymentConfiguration = new UserThresholdPaymentConfiguration();
                        userPayment.thresholdPaymentConfiguration = thresholdPaymentConfiguration;

                        thresholdPaymentConfiguration.status = threshold.optString("status");
                        // The threshold amount is read through JsonUtils, unlike sum, which is
                        // parsed directly.
                        thresholdPaymentConfiguration.threshold = JsonUtils.optBigDecimalOrNull(threshold, "threshold_value");
                        thresholdPaymentConfiguration.errorDescription = threshold.optString("error_desc");
                    }
                }
            }
            return userPayments;
        } catch (JSONException e) {
            throw new DataException("Got JSONException: " + e.getMessage(), e);
        }
    }
}
