/*
 * Builds an IdentifiedList of Commission from "coms.conf". The list id is "conf.id", and each
 * element of the optional "com" array becomes a Commission. Each commission's optional "rule"
 * array becomes CommissionRule objects through parseRules. A null root returns null instead of an
 * empty list. A missing "coms", "conf" or any required id throws JSONException to the caller.
 */
package melnelin;

import com.torrelio.data.dto.Commission;
import com.torrelio.data.dto.CommissionRule;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommissionParser {
	public static IdentifiedList<Commission> parseCommissions(final JSONObject jso) throws JSONException {
		//noinspection TooBroadScope
		final IdentifiedList<Commission> commissionConfig;
		if (jso == null) {
			commissionConfig = null;
		} else {
			final JSONObject confJSO = jso.getJSONObject("coms").getJSONObject("conf");
			commissionConfig = new IdentifiedList<>();
			commissionConfig.id = confJSO.getLong("id");
			// "com" may be absent, and then the list has its id but no items.
			final JSONArray commissionsJsa = confJSO.optJSONArray("com");
			if (commissionsJsa != null) {
				final int length = commissionsJsa.length();
				for (int i = 0; i < length; ++i) {
					final JSONObject commissionJso = commissionsJsa.getJSONObject(i);
					final Commission commission = new Commission();
					commissionConfig.items.add(commission);
					commission.id = commissionJso.getLong("id");
					// A commission without "srv" gets -1 as its service id.
					commission.serviceId = commissionJso.optLong("srv", -1);
					commission.type = commissionJso.optString("type");
					commission.min = JsonUtils.optBigDecimalOrNull(commissionJso, "min");
					commission.max = JsonUtils.optBigDecimalOrNull(commissionJso, "max");
					commission.updateDate = commissionJso.optString("updateDate");
					commission.selected = commissionJso.optBoolean("deleted");
					final JSONArray rules = commissionJso.optJSONArray("rule");
					// The rules list is created only for a non-empty array. parseRules appends to
					// commission.rules, so the list must exist before it is called.
					if (rules != null && rules.length() != 0) {
						final int ruleCount = rules.length();
						commission.rules = new ArrayList<>(ruleCount);
						parseRules(commission, rules);
					}
				}
			}
		}
		return commissionConfig;
	}

	/**
	 * Appends one CommissionRule per element, in array order. "type" is required, and a rule
	 * without it throws, so the whole parse fails.
	 */
	private static void parseRules(final Commission commission, final JSONArray rules) throws JSONException {
		//noinspection TooBroadScope
		final int ruleCount = rules.length();
		for (int j = 0; j < ruleCount; ++j) {
			final JSONObject ruleJso = rules.getJSONObject(j);
			final CommissionRule rule = new CommissionRule();
			commission.rules.add(rule);
			rule.from = JsonUtils.optBigDecimalOrNull(ruleJso, "from");
			rule.to = JsonUtils.optBigDecimalOrNull(ruleJso, "to");
			rule.value = JsonUtils.optBigDecimalOrNull(ruleJso, "value");
			rule.type = ruleJso.getString("type");
		}
	}

}
