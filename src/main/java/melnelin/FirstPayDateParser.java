/*
 * Reads "stat"."first_pay_date" as a long, returning -1 when the object or the key is absent.
 */
package melnelin;

import org.json.JSONObject;

public class FirstPayDateParser {

    public static long getFirstPayDate(JSONObject jsonObject) {
        JSONObject stat = jsonObject.optJSONObject("stat");
        if (stat != null) {
            return stat.optLong("first_pay_date", -1L);
        }
        return -1;
    }
}
