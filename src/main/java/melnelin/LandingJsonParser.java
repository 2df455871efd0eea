/*
 * Builds a Landing from the "landing" object. It always fills the id, type and a deep-link URI,
 * then reads either the styled fields for the CUSTOM type or the HTML body for the HTML type;
 * other types get only the common fields.
 */
package melnelin;

import android.graphics.Color;

import com.torrelio.data.dto.Landing;
import com.torrelio.data.model.LandingType;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class LandingJsonParser {

    public static Landing parseLanding(JSONObject data) throws JSONException {
        JSONObject landingJSON = data.getJSONObject("landing");

        final Landing landing = new Landing();

        landing.id = landingJSON.getLong("landing_id");
        landing.type = landingJSON.getString("type");

        // String.valueOf turns the built URI into text, or into "null" if buildUri returns null.
        // The activity name is passed with no query parameters.
        landing.uriPath = String.valueOf(DeepLinkBuilder.buildUri(
                landingJSON.optString("activity"), Collections.<String, String>emptyMap()));

        if (LandingType.CUSTOM.name().equals(landing.type)) {
            // Each color falls back to Color.WHITE when ColorUtils2 cannot parse it.
            landing.backgroundColor = ColorUtils2.parseColorOr(landingJSON.optString("background_color"), Color.WHITE);
            landing.buttonColor = ColorUtils2.parseColorOr(landingJSON.optString("button_color"), Color.WHITE);
            landing.buttonTitle = landingJSON.optString("button_title");
            landing.buttonTitleColor = ColorUtils2.parseColorOr(landingJSON.optString("button_title_color"), Color.WHITE);
            landing.imageUrl = landingJSON.optString("image_url");
            landing.text = landingJSON.optString("text");
            landing.textColor = ColorUtils2.parseColorOr(landingJSON.optString("text_color"), Color.WHITE);
            landing.title = landingJSON.optString("title");
            landing.titleColor = ColorUtils2.parseColorOr(landingJSON.optString("title_color"), Color.WHITE);
        } else if (LandingType.HTML.name().equals(landing.type)) {
            // Every "{ACTION}" placeholder in the required html is replaced with the deep-link
            // path built above, so uriPath must be set before this step.
            landing.html = landingJSON.getString("html").replace("{ACTION}", landing.uriPath);
        }

        return landing;
    }
}
