// Stand-in for Google Analytics (com.google.android.gms.analytics.GoogleAnalytics), which no
// registry serves: hands out trackers that record nothing and send nothing.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private int localDispatchPeriod;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * The configuration resource is not read: the tracker sends nothing.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    public void setLocalDispatchPeriod(int seconds) {
        localDispatchPeriod = seconds;
    }

    public void reportActivityStart(Activity activity) {
        // Nothing is recorded.
    }

    public void reportActivityStop(Activity activity) {
        // Nothing is recorded.
    }
}
