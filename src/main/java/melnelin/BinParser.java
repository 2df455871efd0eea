/*
 * Turns each element of the "iins" array under "iin_list" into one Bin, in array order, with start
 * and end card colors, a text color, a name, a prefix and a logo. A missing "iin_list" or "iins",
 * or an element that is not an object, raises a JSONException, which is rethrown as a
 * DataException that keeps the original as its cause.
 */
package melnelin;

import com.torrelio.data.dto.Bin;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.CardInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BinParser {
	public static List<Bin> parseBins(final JSONObject jso) throws DataException {
		try {
			final JSONArray jsa = jso.getJSONObject("iin_list").getJSONArray("iins");
			final List<Bin> res = new ArrayList<>();
			for (int i = 0, size = jsa.length(); i < size; i++) {
				final JSONObject obj = jsa.getJSONObject(i);
				final Bin bin = new Bin();
				// An absent key makes optString return an empty string, and parseColorOr receives
				// the default card background as its fallback.
				bin.cardColorStart = ColorUtils2.parseColorOr(obj.optString("new_color"), CardInfo.DEFAULT_BG_COLOR);
				bin.cardColorEnd = ColorUtils2.parseColorOr(obj.optString("gradient_color"), CardInfo.DEFAULT_BG_COLOR);
				// The text color stays a hex string and uses the default only when "text_color" is
				// absent.
				bin.textColor
						= obj.optString("text_color", CardInfo.DEFAULT_TEXT_COLOR_HEX);
				bin.name = obj.optString("name");
				bin.prefix = obj.optString("prefix");
				bin.logo = obj.optString("new_logo");
				res.add(bin);
			}
			return res;
		} catch (JSONException e) {
			throw new DataException("Got JSONException: " + e.getMessage(), e);
		}
	}
}
