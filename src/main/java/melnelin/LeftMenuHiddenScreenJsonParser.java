/*
 * Reads the left-menu screen configuration under "screens.conf" into an identified list of
 * screen-name and enabled-flag pairs.
 */
package melnelin;

import com.torrelio.data.dto.LeftMenuHiddenScreen;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeftMenuHiddenScreenJsonParser {

    public static IdentifiedList<LeftMenuHiddenScreen> parseLeftMenuHiddenScreens(JSONObject jsonObject) throws JSONException {
        // A null response yields null rather than an empty list.
        if (jsonObject == null) {
            return null;
        }

        final IdentifiedList<LeftMenuHiddenScreen> leftMenuHiddenScreens = new IdentifiedList<LeftMenuHiddenScreen>();

        JSONObject confObject = jsonObject.getJSONObject("screens").getJSONObject("conf");
        leftMenuHiddenScreens.id = confObject.getLong("id");

        // The screens array is optional, but every entry needs both "enabled" and "screen". A
        // single missing key throws and discards the whole list.
        if (confObject.has("screens")) {
            JSONArray screensArray = confObject.getJSONArray("screens");
            for (int i = 0; i < screensArray.length(); i++) {
                // The parameter variable is reused for each array element.
                jsonObject = screensArray.getJSONObject(i);

                final LeftMenuHiddenScreen leftMenuHiddenScreen = new LeftMenuHiddenScreen();

                leftMenuHiddenScreen.enabled = jsonObject.getBoolean("enabled");
                leftMenuHiddenScreen.screenName = jsonObject.getString("screen");

                leftMenuHiddenScreens.items.add(leftMenuHiddenScreen);
            }
        }

        return leftMenuHiddenScreens;
    }
}
