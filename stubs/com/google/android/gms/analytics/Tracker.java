// Stand-in for the Google Analytics tracker (com.google.android.gms.analytics.Tracker): keeps the
// parameters set on it for the hits it is given, and sends nothing.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> params = new HashMap<String, String>();

    Tracker() {
    }

    public void set(String key, String value) {
        params.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    /**
     * No analytics service is reached: the hit is dropped.
     */
    public void send(Map<String, String> hit) {
    }
}
