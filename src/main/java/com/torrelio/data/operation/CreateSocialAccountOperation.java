/*
 * Asks the server to create a new social account and returns the new account id. The request
 * carries type, name, description, amount, an optional avatar and a list of payers. Callers pack
 * the payers into a Bundle with packPayers; buildRequestBody unpacks them with unpackPayers and
 * sends each payer's phone number and formatted amount. On success, parseResponse returns a
 * CreateSocialAccountResult carrying accId; otherwise it returns the plain OperationResult.
 */
package com.torrelio.data.operation;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torrelio.data.model.CreateSocialAccountResult;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melnelin.OperationResultParser;
import melnelin.PayerCreator;
import melnelin.TextFormatUtils;
import melnelin.MelneLinRequest;

public class CreateSocialAccountOperation extends MelneLinRequest {

	/**
	 * A payer's phone number and amount. The public constructor turns null into "" and
	 * BigDecimal.ZERO, so the fields are never null when written.
	 */
	public static final class Payer implements Parcelable {

		public static final Creator<Payer> CREATOR = new PayerCreator();

		private final String phoneNumber;
		private final BigDecimal amount;

		public Payer(String phoneNumber, BigDecimal amount) {
			this.phoneNumber = phoneNumber != null ? phoneNumber : "";
			this.amount = amount != null ? amount : BigDecimal.ZERO;
		}

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public BigDecimal getAmount() {
			return amount;
		}

		public Payer(Parcel parcel) {
			super();
			phoneNumber = parcel.readString();
			// The amount is read back from its toString form, so "12.50" returns as 12.50 with its
			// scale kept. new BigDecimal throws on null or non-numeric text.
			amount = new BigDecimal(parcel.readString());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags) {
			parcel.writeString(phoneNumber);
			parcel.writeString(amount.toString());
		}

	}

	@Override
	protected String buildRequestBody(Request request) throws JSONException {

		int type = request.getInt("type");
		String name = request.getString("name");
		String description = request.getString("description");
		// The account amount is sent as the string it was given, while payer amounts are formatted
		// with formatAmountFixed.
		String amount = request.getString("amount");

		String avatar = null;
		// The avatar is read only when its key is present, and it is left out of the JSON when
		// null or empty.
		if (request.contains("avatar")) avatar = request.getString("avatar");

		// A missing payers bundle gives an empty list, so the request then sends an empty payers
		// array.
		Bundle payersExtras = (Bundle) request.getParcelable("payers");
		ArrayList<Payer> payers = unpackPayers(payersExtras);
		JSONArray payersJsonArray = new JSONArray();
		for (Payer payer : payers) {
			JSONObject payerJsonObject = new JSONObject();
			payerJsonObject.put("msisdn", payer.getPhoneNumber());
			payerJsonObject.put("amount", TextFormatUtils.formatAmountFixed(payer.getAmount(), false));
			payersJsonArray.put(payerJsonObject);
		}

		JSONObject accountJsonObject = new JSONObject();
		accountJsonObject.put("type", type);
		accountJsonObject.put("name", name);
		accountJsonObject.put("description", description);
		if (!TextUtils.isEmpty(avatar)) accountJsonObject.put("avatar", avatar);
		accountJsonObject.put("amount", amount);

		JSONObject socialAccountJsonObject = new JSONObject();
		// This flag marks the request as creating a new account.
		socialAccountJsonObject.put("isNewaccount", true);
		socialAccountJsonObject.put("account", accountJsonObject);
		socialAccountJsonObject.put("payers", payersJsonArray);

		JSONObject jsonObject = createBaseJson();
		jsonObject.put("socialaccount", socialAccountJsonObject);

		return jsonObject.toString();
	}

	@Override
	protected Bundle parseResponse(Request request, JSONObject jsonObject) throws JSONException {

		Bundle result = new Bundle();
		OperationResult operationResult = OperationResultParser.parseOperationResult(request.getRequestType(), jsonObject, "socialaccount");

		if (operationResult.isOk()) {

			JSONObject dataJsonObject = jsonObject.getJSONObject("socialaccount");
			CreateSocialAccountResult createSocialAccountResult = new CreateSocialAccountResult(operationResult);
			// accId is read only on success; getLong throws JSONException when it is absent.
			createSocialAccountResult.accountId = dataJsonObject.getLong("accId");

			result.putParcelable("com.torrelio.data.extras.operationResult", createSocialAccountResult);

		} else {

			result.putParcelable("com.torrelio.data.extras.operationResult", operationResult);
		}

		return result;
	}

	/**
	 * A null list leaves the key out, and unpackPayers then yields an empty list.
	 */
	public static Bundle packPayers(ArrayList<Payer> payers) {
		Bundle bundle = new Bundle();
		if (payers != null) bundle.putParcelableArrayList("payers", payers);
		return bundle;
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<Payer> unpackPayers(Bundle bundle) {
		// A null bundle or a missing key returns a new empty list, so callers can iterate without
		// a null check.
		if (bundle != null && bundle.containsKey("payers")) {
			return bundle.getParcelableArrayList("payers");
		} else {
			return new ArrayList<Payer>(0);
		}
	}
}
