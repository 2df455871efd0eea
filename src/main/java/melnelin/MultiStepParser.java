/*
 * Parses multi-step order data. parseShortChecks walks the required orders array under
 * multi_step_orders and hands each entry to parseShortCheck. parseNameValues turns
 * multistep_params_values into name/value pairs tagged with a service id the caller supplies.
 * Every method converts JSONException to DataException, so one bad entry fails the whole list.
 */
package melnelin;

import com.torrelio.data.dto.MultiStepSrvNameValue;
import com.torrelio.data.dto.MultiStepSrvShortCheck;
import com.torrelio.data.exception.DataException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiStepParser {

    public static List<MultiStepSrvShortCheck> parseShortChecks(final JSONObject obj) throws DataException {
        try {
            final JSONObject jsonObj = obj.getJSONObject("multi_step_orders");
            final JSONArray array = jsonObj.getJSONArray("orders");
            final List<MultiStepSrvShortCheck> result = new ArrayList<MultiStepSrvShortCheck>(array.length());
            for (int i = 0; i < array.length(); i++) {
                final JSONObject item = array.getJSONObject(i);
                // parseShortCheck throws DataException itself, and that exception passes through
                // this method's JSONException handler unchanged.
                result.add(parseShortCheck(item));
            }
            return result;
        } catch (final JSONException th) {
            throw new DataException("Got JSONException: " + th.getMessage(), th);
        }
    }

    public static MultiStepSrvShortCheck parseShortCheck(final JSONObject obj) throws DataException {
        try {
            final MultiStepSrvShortCheck result = new MultiStepSrvShortCheck();
            // srv and state are required; trans and step default to 0 and final_step to false when
            // absent.
            result.serviceId = obj.getLong("srv");
            result.state = obj.getString("state");
            result.transactionId = obj.optLong("trans");
            result.finalStep = obj.optBoolean("final_step");
            result.step = obj.optInt("step");
            return result;
        } catch (final JSONException th) {
            throw new DataException("Got JSONException: " + th.getMessage(), th);
        }
    }

    public static List<MultiStepSrvNameValue> parseNameValues(final JSONObject obj, final long serviceId) throws DataException {
        try {
            // The JSON entries carry no service id, so each pair is stamped with the serviceId
            // argument; name and value are both required.
            final JSONArray array = JsonUtils.optArray(obj, "multistep_params_values");
            final List<MultiStepSrvNameValue> result = new ArrayList<MultiStepSrvNameValue>(array.length());
            for (int i = 0; i < array.length(); i++) {
                final JSONObject item = array.getJSONObject(i);
                final MultiStepSrvNameValue innerResult = new MultiStepSrvNameValue();
                innerResult.serviceId = serviceId;
                innerResult.name = item.getString("name");
                innerResult.value = item.getString("value");
                result.add(innerResult);
            }
            return result;
        } catch (final JSONException th) {
            throw new DataException("Got JSONException: " + th.getMessage(), th);
        }
    }

}
