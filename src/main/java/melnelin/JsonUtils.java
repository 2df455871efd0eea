/*
 * Helpers shared by the JSON parsers: filling redirect data, conditional puts, string and number
 * reads with fallbacks, and recursive conversion of JSONObject and JSONArray into plain maps and
 * lists. Failures in fromString2, toJsonString and optBigDecimal are reported through
 * ErrorReporter except in dev builds. Callers then receive a fallback value instead of an
 * exception.
 */
package melnelin;

import android.os.Bundle;
import android.text.TextUtils;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.RedirectResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * One shared instance each, returned as fallbacks by fromString2, toJsonString and optArray.
     * Anything written into them would be seen by every later caller.
     */
    public static JSONObject emptyObject = new JSONObject();
    public static JSONArray emptyArray = new JSONArray();


    /**
     * Mutates and returns the given redirectResult. The URL becomes an empty string when absent.
     * Each parameter entry that is an object must carry both "name" and "value" or JSONException
     * is thrown, and entries that are not objects are skipped.
     */
    public static RedirectResult fillRedirectResult(JSONObject json, RedirectResult redirectResult,
                                                    String redirectUrlPropName, String redirectParametersPropName) throws JSONException {
        redirectResult.url = json.optString(redirectUrlPropName);

        final JSONArray redirectParameters = json.optJSONArray(redirectParametersPropName);
        if (!CollectionUtils.isEmpty(redirectParameters)) {
            final int length = redirectParameters.length();
            for (int i = 0; i < length; i++) {
                final JSONObject parameter = redirectParameters.optJSONObject(i);
                if (parameter != null) {
                    final String key = parameter.getString("name");
                    final String value = parameter.getString("value");
                    redirectResult.parameters.put(key, value);
                }
            }
        }
        return redirectResult;
    }

    public static void putIfNotEmpty(JSONObject jsonObject, String name, String value) throws JSONException {
        // Skips both null and the empty string, unlike putIfNotNull, which still writes an empty
        // string.
        if (!TextUtils.isEmpty(value)) {
            jsonObject.put(name, value);
        }
    }

    public static void putIfNotNull(JSONObject jsonObject, String name, String value) throws JSONException {
        if (value != null) {
            jsonObject.put(name, value);
        }
    }

    public static void putBundle(JSONObject jsonObject, Bundle bundle) throws JSONException {
        for (String key : bundle.keySet()) {
            final Object object = bundle.get(key);
            // Every value is stored as text via String.valueOf, so a null bundle value becomes the
            // string "null" and numbers or booleans lose their type.
            jsonObject.put(key, String.valueOf(object));
        }
    }

    public static String optStringOrDefault(JSONObject jsonObject, String name, String defaultValue) {
        String value = jsonObject.optString(name);
        // The literal text "null" in any letter case counts as missing; for example, a server
        // value of "NULL" returns defaultValue.
        if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Any exception from parsing is caught, not only JSONException, and the raw input is included
     * in the report. The fallback is the shared emptyObject, so the result cannot tell a bad
     * string from an empty object.
     */
    public static JSONObject fromString2(String jsonStr) {
        try {
            return new JSONObject(jsonStr);
        } catch (Exception e) {
            if (!MelneLinApplication.isDevBuild()) {
                ErrorReporter.report(new Exception("JSONException in JSONUtils fromString(" + String.valueOf(jsonStr) + ")"));
            }
        }
        return emptyObject;
    }

    public static String toJsonString(JSONObject obj) {
        if (obj == null) {
            if (!MelneLinApplication.isDevBuild()) {
                ErrorReporter.report(new Exception("obj = null in JSONUtils"));
            }
            return emptyObject.toString();
        }

        return obj.toString();
    }

    /**
     * Swallows JSONException from the recursive conversion and returns an immutable empty map, so
     * callers cannot tell a failure from an empty object.
     */
    public static Map<String, Object> toMap(JSONObject json) {
        final Map<String, Object> map;
        try {
            map = jsonObjectToMap(json);
        } catch (JSONException ignored) {
            return Collections.emptyMap();
        }

        return map;
    }

    /**
     * Builds a new HashMap whose values pass through convertValue, recursing through nested
     * objects and arrays.
     */
    public static Map<String, Object> jsonObjectToMap(final JSONObject json) throws JSONException {
        final Map<String, Object> map = new HashMap<String, Object>();

        final Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            final Object value = json.get(key);
            map.put(key, convertValue(value));
        }

        return map;
    }

    public static Map<String, String> toStringMap(final JSONObject json)
            throws JSONException {
        // A null object maps to null rather than to an empty map, and each value is read with
        // getString.
        if (json == null) {
            return null;
        }

        final Map<String, String> map = new HashMap<String, String>();

        final Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            final String value = json.getString(key);
            map.put(key, value);
        }

        return map;
    }

    public static List toList(JSONArray jsonArray) throws JSONException {
        final List list = new ArrayList();

        for (int i = 0; i < jsonArray.length(); i++) {
            final Object value = jsonArray.get(i);
            list.add(convertValue(value));
        }

        return list;
    }

    /**
     * JSONObject.NULL becomes Java null, nested objects become maps and arrays become lists,
     * recursing as deep as the JSON nests. Other values pass through unchanged.
     */
    private static Object convertValue(final Object value) throws JSONException {
        if (value == JSONObject.NULL) {
            return null;
        } else if (value instanceof JSONObject) {
            return jsonObjectToMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        } else {
            return value;
        }
    }

    /**
     * @param someJSONArray JSONArray для считывания данных. Может быть null.
     * @return разделенный запятыми список значений из массива, если список пуст строка будет нулевой длины. Никогда не вернет null
     */
    public static String joinArray(JSONArray someJSONArray) throws JSONException {
        String ret;
        if (someJSONArray == null || someJSONArray.length() == 0) {
            ret = "";
        } else {
            final StringBuilder builder = new StringBuilder();
            final int jsonLength = someJSONArray.length();
            final int lastElementIndex = jsonLength - 1;
            // Commas go between elements only; for example, ["a", 1, true] gives "a,1,true".
            for (int i = 0; i < jsonLength; i++) {
                final Object o = someJSONArray.get(i);
                builder.append(o);
                if (i != lastElementIndex) {
                    builder.append(",");
                }
            }
            ret = builder.toString();
        }
        return ret;
    }

    public static JSONArray optArray(final JSONObject object, final String tag) {
        final JSONArray array = object.optJSONArray(tag);
        // Never returns null: a missing or non-array value yields the shared emptyArray.
        return array == null ? emptyArray : array;
    }

    public static BigDecimal optBigDecimal(final JSONObject object, final String tag, BigDecimal defaultValue) throws JSONException {
        // An absent key keeps defaultValue. A present value that BigDecimal cannot parse also
        // keeps it, after the NumberFormatException is reported outside dev builds. For example,
        // "12.50" yields 12.50 with scale 2.
        if (object.has(tag)) {
            try {
                defaultValue = new BigDecimal(object.getString(tag));
            } catch (final NumberFormatException e) {
                if (!MelneLinApplication.isDevBuild()) {
                    ErrorReporter.report(e);
                }
            }
        }

        return defaultValue;
    }

    public static BigDecimal optBigDecimalOrNull(final JSONObject object, final String tag) throws JSONException {
        return optBigDecimal(object, tag, null);
    }
}
