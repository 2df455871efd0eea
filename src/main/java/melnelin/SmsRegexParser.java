/*
 * Builds SmsSettings from the sms_regex_list object. Display settings and the balance age come
 * from its top level, and the update id, the regex list and the bank list come from its conf part.
 * Banks carry their own regexes, parsed by the same parseRegexes as the top-level list, while a
 * regex may refer to a bank by id only.
 */
package melnelin;

import com.torrelio.data.dto.SmsBank;
import com.torrelio.data.dto.SmsRegex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsRegexParser {
    public static SmsSettings parseSmsRegexList(JSONObject json) throws JSONException {
        // A null input gives null; a missing sms_regex_list, conf or id throws.
        if (json == null)
            return null;
        final SmsSettings rule = new SmsSettings();
        final JSONObject jsonConfig = json.getJSONObject("sms_regex_list");
        final JSONObject jsonConf = jsonConfig.getJSONObject("conf");
        rule.lastUpdated = jsonConf.getLong("id");
        rule.regexes = new ArrayList<SmsRegex>();
        rule.banks = new ArrayList<SmsBank>();
        rule.title = jsonConfig.optString("title");
        rule.url = jsonConfig.optString("descr");
        rule.enabled = jsonConfig.optBoolean("enabled", true);
        rule.active = jsonConfig.optBoolean("operations_enabled", true);

        long maxBalanceAge = jsonConfig.optLong("balance_period", -1);
        // balance_period is in seconds. Example: 3600 becomes 3,600,000 ms, and 0 gives 0. An
        // absent or negative value falls back to the default window.
        if (maxBalanceAge >= 0) {
            rule.maxAge = TimeUnit.SECONDS.toMillis(maxBalanceAge);
        } else {
            rule.maxAge = SmsBalanceManager.BALANCE_WINDOW_MILLIS;
        }

        JSONArray jsonRegexes = jsonConf.optJSONArray("regexes");
        // Copied into the ArrayList, so rule.regexes stays modifiable even when parseRegexes
        // returns the immutable empty list.
        rule.regexes.addAll(parseRegexes(jsonRegexes));

        JSONArray jsonBanks = jsonConf.optJSONArray("banks");
        rule.banks.addAll(parseBanks(jsonBanks));

        return rule;
    }

    private static List<SmsBank> parseBanks(JSONArray jsonBanks) throws JSONException {
        if (jsonBanks == null){
            return Collections.emptyList();
        }
        List<SmsBank> banks = new ArrayList<SmsBank>();
        final int total = jsonBanks.length();
        for (int i = 0; i < total; i++) {
            JSONObject jsonBank = jsonBanks.getJSONObject(i);
            SmsBank bank = new SmsBank();
            bank.id = jsonBank.getLong("id");
            bank.name = jsonBank.optString("name");
            bank.senderNumbers = jsonBank.optString("sender_numbers");
            JSONArray jsonRegexes = jsonBank.optJSONArray("regexes");
            // Assigned directly, so a bank without regexes holds the immutable empty list.
            bank.regexes = parseRegexes(jsonRegexes);
            banks.add(bank);
        }
        return banks;
    }

    private static List<SmsRegex> parseRegexes(JSONArray jsonRegexes) throws JSONException {
        if(jsonRegexes == null){
            return Collections.emptyList();
        }
        List<SmsRegex> regexes = new ArrayList<SmsRegex>();
        final int total = jsonRegexes.length();
        for (int i = 0; i < total; i++) {
            JSONObject jsonRegex = jsonRegexes.getJSONObject(i);
            SmsRegex regex = new SmsRegex();
            // id is required; a regex without it aborts the whole settings parse.
            regex.id = jsonRegex.getLong("id");
            regex.regexp = jsonRegex.optString("regex");
            regex.regexGroupIndex = jsonRegex.optInt("regex_group_index");
            regex.group = jsonRegex.optString("type");
            regex.enabled = jsonRegex.optBoolean("deleted");
            regex.description = jsonRegex.optString("description");
            // A regex without an order gets the largest long value.
            regex.order = jsonRegex.optLong("order", Long.MAX_VALUE);
            long bankId = jsonRegex.optLong("sms_bank_id", -1);
            // -1 means no bank. Otherwise a stub SmsBank carrying only the id is attached, rather
            // than the bank object built in parseBanks.
            if (bankId != -1){
                regex.smsBank = new SmsBank();
                regex.smsBank.id = bankId;
            }
            regexes.add(regex);
        }
        return regexes;
    }
}
