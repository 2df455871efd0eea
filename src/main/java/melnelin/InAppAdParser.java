/*
 * Converts "banner.banners" into InAppAd objects and skips any element whose "deleted" flag is
 * true. Text, colors, target activity, closable flag and icon URL are read with defaults. A
 * missing "banner" throws. A missing "banners" array gives an immutable empty list.
 */
package melnelin;

import android.graphics.Color;
import android.text.TextUtils;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.dto.InAppAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppAdParser {
	public static List<InAppAd> parseInAppAds(final JSONObject jso) throws JSONException {
		final JSONObject bannersJSO = jso.getJSONObject("banner");
		final JSONArray bannersJSA = bannersJSO.optJSONArray("banners");
		final List<InAppAd> ads;
		if (bannersJSA == null) {
			ads = Collections.emptyList();
		} else {
			// The capacity counts deleted entries too, but only kept entries are added.
			ads = new ArrayList<>(bannersJSA.length());
			for (int i = 0, count = bannersJSA.length(); i < count; ++i) {
				@SuppressWarnings("TooBroadScope") final JSONObject bannerJSO = bannersJSA.getJSONObject(i);
				if (bannerJSO.optBoolean("deleted")) {
					continue;
				}
				final InAppAd ad = new InAppAd();
				// The ad is added before its fields are set. A missing "id" still aborts the whole
				// parse, because getLong throws.
				ads.add(ad);
				ad.setId(bannerJSO.getLong("id"));
				ad.setTitle(bannerJSO.optString("text", ""));
				ad.setDescription(bannerJSO.optString("text2", ""));
				ad.setTitleColor(parseColor(bannerJSO.optString("text_color"), R.color.app_text_primary));
				ad.setDescriptionColor(parseColor(bannerJSO.optString("text_color2"),
						R.color.app_text_secondary));
				ad.setBackgroundColor(parseColor(bannerJSO.optString("background_color"), R.color.main_white));
				ad.setActivity(bannerJSO.optString("activity", ""));
				ad.setClosable(bannerJSO.optBoolean("closable"));
				ad.setIconUrl(bannerJSO.optString("icon_url", ""));
			}
		}
		return ads;
	}

	/**
	 * An empty string, which optString returns for an absent key, loads defaultColorRes from the
	 * application resources. Any other string goes to Color.parseColor, which throws
	 * IllegalArgumentException for a format it does not recognise, and that exception reaches the
	 * caller.
	 */
	private static int parseColor(final String representation, final int defaultColorRes) {
		final int res = TextUtils.isEmpty(representation)
				? MelneLinApplication.getApplicationResources().getColor(defaultColorRes)
				: Color.parseColor(representation);
		return res;
	}

}
