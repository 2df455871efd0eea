/*
 * Reads the service category configuration under cats.conf into an IdentifiedList whose id is the
 * configuration id. A null input gives null; a missing cats, conf or id throws, while a missing
 * cat array gives an empty list.
 */
package melnelin;

import com.torrelio.data.dto.ServicesCategory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicesCategoriesParser {

    public static IdentifiedList<ServicesCategory> parseCategories(JSONObject json) throws JSONException {
        if (json == null) return null;

        IdentifiedList<ServicesCategory> services = new IdentifiedList<ServicesCategory>();

        json = json.getJSONObject("cats").getJSONObject("conf");
        services.id = json.getLong("id");
        JSONArray array = json.optJSONArray("cat");
        if (!CollectionUtils.isEmpty(array)) {
            int total = array.length();

            for (int i = 0; i < total; i++) {
                JSONObject jsonCategory = array.getJSONObject(i);
                ServicesCategory category = new ServicesCategory();
                // id, desc and pic are required, so one bad category aborts the whole parse.
                category.id = jsonCategory.getLong("id");
                // A category without an order gets the largest long value.
                category.order = jsonCategory.optLong("order", Long.MAX_VALUE);
                category.desc = jsonCategory.getString("desc");
                category.pic = jsonCategory.getString("pic");
                category.picUrl = jsonCategory.optString("pic_url");
                category.quizText = jsonCategory.optString("tut_desc");
                category.mainGroupId = jsonCategory.optLong("main_group_id", 0);
                // Only the exact type "CASH_OUT" hides a category from home; a missing type still
                // shows it.
                category.showAtHome = !jsonCategory.optString("type").equals("CASH_OUT");
                category.isTop = jsonCategory.optBoolean("top_flag");
                category.isHideDuplicate = jsonCategory.optBoolean("top_hide_dubl");
                // top_order defaults to 0, unlike order, which defaults to the maximum.
                category.topOrder = jsonCategory.optInt("top_order", 0);
                category.topIcon = jsonCategory.optString("top_icon");
                category.topIconUrl = jsonCategory.optString("top_icon_url");
                services.items.add(category);
            }
        }
        return services;
    }
}
