/*
 * Reads merchant categories from merchant_category.conf into an IdentifiedList whose id comes from
 * conf.id and whose items follow the mcat array order. JSONException is not wrapped, so a missing
 * conf, id or category id reaches the caller directly.
 */
package melnelin;

import com.torrelio.data.dto.MdmMerchantCategory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantCategoryParser {

	public static IdentifiedList<MdmMerchantCategory> parseMerchantCategories(final JSONObject rootObject) throws JSONException {
		final IdentifiedList<MdmMerchantCategory> result = new IdentifiedList<MdmMerchantCategory>();
		final JSONObject mcObject = rootObject.getJSONObject("merchant_category");
		final JSONObject confObject = mcObject.getJSONObject("conf");
		result.id = confObject.getLong("id");
		final JSONArray categoriesArray = confObject.optJSONArray("mcat");
		if (!CollectionUtils.isEmpty(categoriesArray)) {
			final int count = categoriesArray.length();
			for (int i = 0; i < count; i++) {
				final JSONObject categoryObject = categoriesArray.getJSONObject(i);
				final MdmMerchantCategory category = new MdmMerchantCategory();
				category.id = categoryObject.getLong("id");
				// Missing title or color become empty strings; id is the only required key per
				// category.
				category.title = categoryObject.optString("title", "");
				category.color = categoryObject.optString("color", "");
				result.items.add(category);
			}
		}
		return result;
	}
}
