/*
 * Builds a "bulkreq" request that holds a single "pay" entry taken from a Payment parcelable, and
 * turns the reply into a PaymentResult. buildRequestBody stores the service id in a field, and
 * parseResponse later reads it to decide whether to save multi-step order state. So
 * buildRequestBody must run on the same instance before parseResponse. The bundle always holds a
 * result under the shared key, and it is replaced by the PaymentResult when the reply has a pay
 * array.
 */
package melnelin;

import android.os.Bundle;
import android.text.TextUtils;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.input.InputBundle;
import com.torrelio.data.input.Payment;
import com.torrelio.data.model.CardInfo;
import com.torrelio.data.model.MultiStepSrvCheckResult;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.model.PaymentResult;
import com.torrelio.data.request.Request;
import com.torrelio.protocol.ResponseCode;

import java.math.BigDecimal;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BulkPaymentOperation extends MelneLinRequest {
    private static final String TAG = BulkPaymentOperation.class.getSimpleName();

    /**
     * Set in buildRequestBody and read in parseResponse to check whether the service is
     * multi-step.
     */
    private long serviceId;


    /**
     * Turns the payment's input fields into name/value pairs in field order, skipping empty fields
     * and the field whose key equals the constant below.
     */
    private JSONArray buildPaymentValues(InputBundle payment) throws JSONException {
        JSONArray array = new JSONArray();

        for (InputField field : payment.getFields()) {
            if ("}}}}}}{{{}}}}}{{{}}".equals(field.getKey())) {
                continue;
            }
            if (field.isEmpty()) {
                continue;
            }
            JSONObject pair = new JSONObject();

            pair.put("name", field.getKey());
            pair.put("value", field.getValue());

            array.put(pair);
        }

        return array;
    }

    @Override
    protected String buildRequestBody(Request request) throws JSONException {
        Payment payment = (Payment) request.getParcelable(PAYMENT_CLASS_NAME);
        long transactionDate = request.getLong("transactionDate");

        String fraudPin = request.getString("BUNDLE_EXTRA_FRAUD_PIN");

        JSONArray pairArr = new JSONArray();

        JSONObject pay = new JSONObject();

        //give to server tid that we calculate
        pay.put("tid", MelneLinApplication.getPreferencesManager().getTerminalId());
        pay.put("trans", transactionDate);

        serviceId = payment.getServiceId();
        pay.put("srv", serviceId);
        pay.put("srvudat", payment.getService().getUpdateDate());
        if (fraudPin != null) {
            pay.put("fraudPin", fraudPin);
        }

        BigDecimal amount = NumberUtils.parseDecimalCommaOrZero(
                payment.getAmountField().getStringValue());

        // Commission is the total minus the amount: with total 105.50 and amount 100, the request
        // carries sum 100 and comiss 5.50.
        BigDecimal comission = NumberUtils.parseDecimalCommaOrZero(
                payment.getTotalField().getStringValue()).subtract(amount);

        pay.put("sum", amount);
        pay.put("comiss", comission);

        pay.put("dt", DateTimeUtils.formatDateTimeSeconds(transactionDate));
        pay.put("values", buildPaymentValues(payment));


        // pay is put into the array before its card data is set; the array holds the same object,
        // so the "card" entry added later still appears in the serialized request.
        pairArr.put(pay);

        JSONObject reqPair = new JSONObject();
        reqPair.put("pay", pairArr);

        String cardId = payment.getCardField().getSelectedItem().getName();
        // No card object is sent when the selected item's name is empty or CardInfo.ZERO_ID.
        // CardInfo.ONE_ID sends the card number, CVV and expiry as entered, and any other value is
        // treated as a numeric saved-card id.
        if (!TextUtils.isEmpty(cardId) && !cardId.equals(CardInfo.ZERO_ID)) {
            JSONObject cardPair = new JSONObject();
            if (cardId.equals(CardInfo.ONE_ID)) {
                cardPair.put("pan", payment.getCardNumberField().getStringValue());
                cardPair.put("cvv", payment.getNewCvvField().getStringValue());

                int expiration = ParcelUtils.parseIntOr(
                        payment.getExpirationField().getStringValue(), 0);

                // The expiry is read as an MMYY number: "1226" gives month 12 and year 26, while
                // text that does not parse becomes 0, giving month 0 and year 0.
                int month = expiration / 100;
                int year = expiration % 100;

                cardPair.put("m", month);
                cardPair.put("y", year);

            } else {
                // Long.parseLong throws NumberFormatException for a non-numeric id; the CVV is
                // sent only when the saved card says it is required.
                if (MelneLinApplication.getUserInfoManager().getCardById(Long.parseLong(cardId)).isCvvRequired()) {
                    cardPair.put("cvv", payment.getCvvField().getStringValue());
                }
                cardPair.put("id", cardId);
            }
            pay.put("card", cardPair);
        }

        JSONObject resultObject = createBaseJson();
        resultObject.put("bulkreq", reqPair);
        return resultObject.toString();
    }

    @Override
    protected Bundle parseResponse(Request request, JSONObject result)
            throws DataException, SQLException, JSONException {

        OperationResult operationResult = OperationResultParser.parseOperationResult(
                request.getRequestType(), result, "bulkreq");
        Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("com.torrelio.data.extras.operationResult", operationResult);

        if (operationResult.isOk()) {
            // Only the first entry of the reply's pay array is used; its status is parsed with an
            // empty key, meaning directly from that entry.
            JSONArray pay = result.optJSONObject("bulkreq").optJSONArray("pay");
            if (pay != null) {
                JSONObject pair = (JSONObject) CollectionUtils.firstOrNull(pay);
                OperationResult payStatus = OperationResultParser.parseOperationResult(
                        request.getRequestType(), pair, "");
                PaymentResult paymentResult = new PaymentResult(payStatus);
                paymentResult.redirectUrl = pair.getString("tid");
                paymentResult.timestamp = pair.getLong("trans");
                if (paymentResult.getResponseCode2() == ResponseCode.TDSRedirect) {
                    JsonUtils.fillRedirectResult(pair, paymentResult, "url", "params");
                }
                // Overwrites the plain status stored earlier under the same key, so callers
                // receive the PaymentResult instead.
                resultBundle.putParcelable("com.torrelio.data.extras.operationResult", paymentResult);

                // For multi-step services the helper also saves the order state under its own
                // bundle key, using the serviceId captured in buildRequestBody.
                if (ServiceGroupRegistry.getServiceInfoById(serviceId).isMultiStep())
                {
                    MultiStepSrvCheckResult outResult = new MultiStepSrvCheckResult(payStatus);
                    MultiStepResultHelper.populateMultiStepResult(resultBundle, outResult, pair, serviceId);
                }
            }
        }

        return resultBundle;
    }
    public static final String PAYMENT_CLASS_NAME = Payment.class.getCanonicalName();
}
