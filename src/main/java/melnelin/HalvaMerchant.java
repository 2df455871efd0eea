package melnelin;

import android.text.TextUtils;

/**
 * A shop that takes the Halva card: its icon, and the page that a tap on it opens. A merchant
 * without a page shows its icon only and is not clickable.
 */
public class HalvaMerchant {
    private final String iconUrl;
    private final String url;

    public HalvaMerchant(String iconUrl, String url) {
        this.iconUrl = iconUrl;
        this.url = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public boolean isClickable() {
        return !TextUtils.isEmpty(url);
    }
}
