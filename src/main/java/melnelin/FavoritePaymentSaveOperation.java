/*
 * Creates or updates a favorite payment, including its optional reminder, auto-pay or threshold
 * settings. `buildRequestBody` reads the `FavoritePayment` stored under `Payment`'s canonical
 * class name and writes one entry into the "fav" array inside "setup". That entry carries the
 * amount, commission, timestamp and field values, plus an "auto" or "threshold" block chosen by
 * payment type and reminder request. The two static helpers build those blocks, and `buildValues`
 * together with `isSkippable` decides which input fields are sent.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.input.FavoritePayment;
import com.torrelio.data.input.InputBundle;
import com.torrelio.data.input.Payment;
import com.torrelio.data.model.AutoConfigurationInfo.Period;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.ui.favoritepayments.FavoritePaymentsActivityNew.ReminderEditType;
import com.torrelio.ui.favoritepayments.PaymentType;

import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritePaymentSaveOperation extends MelneLinRequest {
	public static final String paymentClassName = Payment.class.getCanonicalName();
	private static final String TAG = FavoritePaymentSaveOperation.class.getSimpleName();

	/**
	 * Because `&&` binds tighter than `||`, a field is skipped when its key equals the fixed
	 * literal, or when it is empty and not a text field. Empty text fields are still sent.
	 */
	private boolean isSkippable(InputField field) {
		return ("}}}}}}{{{}}}}}{{{}}".equals(field.getKey())
				|| field.isEmpty() && !field.isText());
	}

	private JSONArray buildValues(InputBundle payment) throws JSONException {
		JSONArray jsonValues = new JSONArray();

		for (InputField field : payment.getFields()) {
			if (isSkippable(field))
				continue;

			JSONObject jsonField = new JSONObject();
			jsonField.put("name", field.getKey());
			jsonField.put("value", field.getValue());

			jsonValues.put(jsonField);
		}
		return jsonValues;
	}

	@Override
	protected String buildRequestBody(Request request) throws JSONException {
		FavoritePayment payment = (FavoritePayment) request.get(paymentClassName);

		JSONArray jsonFavorites = new JSONArray();

		JSONObject jsonFav = new JSONObject();

		long currentDateTime = new Date().getTime();
		// An id of -1 marks a new favorite, so "id" is left out.
		if (payment.getFavoriteId() != -1) {
			jsonFav.put("id", payment.getFavoriteId());
		}

		jsonFav.put("srv", payment.getServiceId());
		jsonFav.put("desc", payment.getTitleField().getStringValue());
		BigDecimal amount = NumberUtils.parseDecimalCommaOrNull(payment.getAmountField().getStringValue());
		// Commission is the total minus the amount. For example, total "102,00" and amount
		// "100,50" give 1.50. An empty total gives zero.
		BigDecimal commission = payment.getTotalField().isEmpty()
				? BigDecimal.ZERO
				: NumberUtils.parseDecimalCommaOrZero(payment.getTotalField().getStringValue()).subtract(amount);
		// Amounts are formatted first and then have their decimal comma turned into a dot, so the
		// server receives values like "100.50".
		jsonFav.put("sum", TextFormatUtils.commaToDot(TextFormatUtils.formatAmount(amount)));
		jsonFav.put("comiss", TextFormatUtils.commaToDot(TextFormatUtils.formatAmount(commission)));
		// "dt" is the moment the request is built, not the payment date.
		jsonFav.put("dt", DateTimeUtils.formatDateTimeSeconds(currentDateTime));
		jsonFav.put("values", buildValues(payment));

		// The "setReminderRequest" int is used as an ordinal into `ReminderEditType.values()`, so
		// it must lie in that enum's range.
		final ReminderEditType requestType = request.contains("setReminderRequest") ?
				ReminderEditType.values()[request.getInt("setReminderRequest")] :
				null;

		final PaymentType type = PaymentType.valueOf(payment.getTypeField());
		// This branch is tested first, so a SET or EDIT reminder request produces an "auto" block
		// even when the payment type is Threshold.
		if (type == PaymentType.Reminder || type == PaymentType.Auto || requestType == ReminderEditType.SET || requestType == ReminderEditType.EDIT) {
			jsonFav.put("auto", buildAutoSettings(payment));
		} else if (type == PaymentType.Threshold) {
			jsonFav.put("threshold", buildThresholdSettings(payment));
		}

		jsonFavorites.put(jsonFav);

		JSONObject jsonSetup = new JSONObject();
		jsonSetup.put("fav", jsonFavorites);

		JSONObject jsonBody = createBaseJson();
		jsonBody.put("setup", jsonSetup);

		return jsonBody.toString();
	}

	/**
	 * Builds the schedule block from the payment's start date and period, with push as the
	 * notification type. "ap" is true only for Auto payments, so a Reminder or a reminder edit
	 * sends false.
	 */
	private static JSONObject buildAutoSettings(FavoritePayment payment) throws JSONException {
		JSONObject auto = new JSONObject();
		long dateTime = payment.getStartDateField().getDateValue();
		auto.put("dt", DateTimeUtils.formatDateTimeSeconds(dateTime));
		Period period = Period.valueOf(payment.getPeriodField());
		auto.put("period", period);
		auto.put("nt", "PUSH");
		auto.put("na", "");

		final PaymentType type = PaymentType.valueOf(payment.getTypeField());
		auto.put("ap", type == PaymentType.Auto);

		return auto;
	}

	/**
	 * Carries the payment's threshold value with the same push notification settings as the auto
	 * block.
	 */
	private static JSONObject buildThresholdSettings(final FavoritePayment payment) throws JSONException {
		JSONObject threshold = new JSONObject();
		threshold.put("nt", "PUSH");
		threshold.put("na", "");
		threshold.put("threshold_value", payment.getThresholdValue());

		return threshold;
	}

	@Override
	protected Bundle parseResponse(Request request, JSONObject jsonResponse) {
		OperationResult result = OperationResultParser.parseOperationResultWithKey(request.getType(), jsonResponse, "setup", "fav_res");

		Bundle bundle = new Bundle();
		bundle.putParcelable("com.torrelio.data.extras.operationResult", result);

		return bundle;
	}
}
