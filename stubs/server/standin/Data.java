package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The reference data of the server stand-in: data.json beside this class (catalogue sections as
 * the app's parsers read them, content, settings, rules and the stand-in's own figures), with
 * "{server}" replaced by the stand-in's address. Catalogue sections are answered by version:
 * the items go out only when the version the app holds differs.
 */
final class Data {

    final JSONObject root;

    private Data(JSONObject root) {
        this.root = root;
    }

    static Data load(String address) throws IOException {
        try (InputStream in = Data.class.getResourceAsStream("data.json")) {
            if (in == null) {
                throw new IOException("standin/data.json is not on the class path");
            }
            String text = new String(Server.readAll(in), StandardCharsets.UTF_8).replace("{server}", address);
            return new Data(new JSONObject(text));
        } catch (JSONException e) {
            throw new IOException("data.json: " + e.getMessage(), e);
        }
    }

    List<String> list(String key) {
        List<String> result = new ArrayList<>();
        JSONArray array = root.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            result.add(array.optString(i));
        }
        return result;
    }

    JSONObject object(String key) {
        JSONObject object = root.optJSONObject(key);
        return object == null ? new JSONObject() : object;
    }

    /**
     * A versioned section as its parser reads it: its conf keeps only the id when the app already
     * holds that version.
     */
    JSONObject versioned(String key, long heldVersion) throws JSONException {
        JSONObject section = new JSONObject(object(key).toString());
        JSONObject conf = section.getJSONObject("conf");
        if (conf.getLong("id") == heldVersion) {
            section.put("conf", new JSONObject().put("id", heldVersion));
        }
        return section;
    }

    /**
     * The localized strings (kept as one map per language in the data) as the lc section lists
     * them, for the languages asked.
     */
    JSONObject localization(JSONObject request) throws JSONException {
        JSONObject lc = object("lc");
        JSONObject conf = request.optJSONObject("conf");
        JSONObject answer = new JSONObject().put("id", lc.getLong("id"));
        if (conf == null || conf.optLong("id") != lc.getLong("id")) {
            JSONArray languages = conf == null ? null : conf.optJSONArray("lc_msg");
            JSONArray messages = new JSONArray();
            for (Iterator<String> langs = lc.keys(); langs.hasNext(); ) {
                String lang = langs.next();
                if (lang.equals("id") || (languages != null && !languages.toString().toUpperCase().contains("\"" + lang.toUpperCase() + "\""))) {
                    continue;
                }
                JSONObject strings = lc.getJSONObject(lang);
                for (Iterator<String> keys = strings.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    messages.put(new JSONObject().put("key", key).put("lang", lang).put("value", strings.getString(key)));
                }
            }
            answer.put("lc_msg", messages);
        }
        return new JSONObject().put("conf", answer);
    }

    JSONObject settings(long heldVersion) throws JSONException {
        JSONObject settings = object("settings");
        JSONObject conf = new JSONObject().put("id", settings.getLong("id"));
        if (heldVersion != settings.getLong("id")) {
            JSONArray items = new JSONArray();
            JSONObject values = settings.getJSONObject("settings");
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                items.put(new JSONObject().put("key", key).put("value", values.getString(key)));
            }
            conf.put("settings", items);
        }
        return new JSONObject().put("conf", conf);
    }

    String setting(String key) {
        return object("settings").optJSONObject("settings").optString(key, "");
    }

    JSONObject service(long id) {
        JSONArray services = object("srvs").optJSONObject("conf").optJSONArray("srv");
        for (int i = 0; i < services.length(); i++) {
            if (services.optJSONObject(i).optLong("id") == id) {
                return services.optJSONObject(i);
            }
        }
        return null;
    }

    static JSONObject param(JSONObject service, String name) {
        JSONArray params = service.optJSONArray("params");
        for (int i = 0; params != null && i < params.length(); i++) {
            if (params.optJSONObject(i).optString("name").equals(name)) {
                return params.optJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The commission as the app's amount validator counts it: each commission of the service on
     * the amount, then the card's bank commission on the running total.
     */
    BigDecimal commission(long serviceId, BigDecimal amount, long cardCommissionId) {
        JSONArray commissions = object("coms").optJSONObject("conf").optJSONArray("com");
        BigDecimal total = amount;
        for (int i = 0; i < commissions.length(); i++) {
            JSONObject commission = commissions.optJSONObject(i);
            if (commission.optLong("srv", -1) == serviceId && !commission.optString("type").equals("CREDIT_UPPER")) {
                total = addScaled(total, fee(commission, amount));
            }
        }
        for (int i = 0; cardCommissionId != 0 && i < commissions.length(); i++) {
            if (commissions.optJSONObject(i).optLong("id") == cardCommissionId) {
                total = addScaled(total, fee(commissions.optJSONObject(i), total));
            }
        }
        return total.subtract(amount);
    }

    private static BigDecimal fee(JSONObject commission, BigDecimal amount) {
        if (amount.signum() == 0) {
            return amount;
        }
        BigDecimal fee = BigDecimal.ZERO;
        JSONArray rules = commission.optJSONArray("rule");
        for (int i = 0; rules != null && i < rules.length(); i++) {
            JSONObject rule = rules.optJSONObject(i);
            BigDecimal value = new BigDecimal(rule.optString("value", "0"));
            if (value.signum() != 0 && amount.compareTo(new BigDecimal(rule.optString("from"))) >= 0
                    && amount.compareTo(new BigDecimal(rule.optString("to"))) <= 0) {
                fee = rule.optString("type").equals("PERCENT")
                        ? value.multiply(amount).divide(BigDecimal.valueOf(100), 2, RoundingMode.UP) : value;
            }
        }
        if (commission.has("min")) {
            fee = fee.max(new BigDecimal(commission.optString("min")));
        }
        if (commission.has("max")) {
            fee = fee.min(new BigDecimal(commission.optString("max")));
        }
        return fee;
    }

    private static BigDecimal addScaled(BigDecimal base, BigDecimal term) {
        return base.add(term.setScale(2, RoundingMode.UP)).setScale(2, RoundingMode.UP);
    }

    /**
     * Compares the numeric parts of two versions ("0.0.0-debug" against "0.0.0").
     */
    static int compareVersions(String a, String b) {
        String[] x = a.split("[^0-9]+");
        String[] y = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
