/*
 * Defines a parcelable payment extra with text and icon accessors for display, a factory that
 * builds the concrete implementation from server JSON, and the enum of payment sources.
 * parsePaydata unwraps the "paydata" object and passes it to parseExtra, which picks the
 * implementation from the nested "extra.source" value.
 */
package com.torrelio.data.model.interfaces;

import android.os.Parcelable;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

import melnelin.EnumUtils;
import melnelin.HalvaPaymentExtra;
import melnelin.MdmPaymentExtra;
import melnelin.MelnelinPaymentExtra;

public interface SupportPaymentExtra extends Parcelable {

	String getAmountText();
	void loadIcon(ImageView imageView);
	String getTitle();
	String getSubtitle();
	CharSequence getDescription();

	class PaymentExtraFactory {
		public static SupportPaymentExtra parsePaydata(JSONObject responseJson) throws JSONException {
			// Returns null when "paydata" is missing or JSON null; a non-object value there makes
			// getJSONObject throw JSONException.
			if (!responseJson.isNull("paydata")) {
				JSONObject paydata = responseJson.getJSONObject("paydata");
				return parseExtra(paydata);
			} else {
				return null;
			}
		}

		public static SupportPaymentExtra parseExtra(JSONObject extraJson) throws JSONException {
			SupportPaymentExtra supportPaymentExtra;
			// A missing "extra" object, or an absent or unknown source, falls back to MELNELIN.
			JSONObject extra = extraJson.optJSONObject("extra");
			// For example, {"extra":{"source":"HALVA"}} selects HalvaPaymentExtra, built from
			// {"source":"HALVA"}.
			Source source = extra == null ? Source.MELNELIN : EnumUtils.valueOfOrDefault(Source.class, extra.optString("source"), Source.MELNELIN);
			switch (source) {
				default:
					// MELNELIN gets the whole object passed in; MDM and HALVA get only the nested
					// "extra" object.
					supportPaymentExtra = new MelnelinPaymentExtra(extraJson);
					break;
				case MDM:
					supportPaymentExtra = new MdmPaymentExtra(extra);
					break;
				case HALVA:
					supportPaymentExtra = new HalvaPaymentExtra(extra);
					break;
			}

			return supportPaymentExtra;
		}
	}

	enum Source {
		MELNELIN, MDM, HALVA
	}
}
