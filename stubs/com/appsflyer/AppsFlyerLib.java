// Stand-in for the AppsFlyer attribution SDK (com.appsflyer.AppsFlyerLib), which no registry
// serves: keeps the developer key and sends nothing.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {
    private static String appsFlyerKey;

    private AppsFlyerLib() {
    }

    public static void setAppsFlyerKey(String key) {
        appsFlyerKey = key;
    }

    /**
     * No attribution service is reached: the launch is not reported.
     */
    public static void sendTracking(Context context) {
    }

    /**
     * No attribution service is reached: the event is not reported.
     */
    public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
    }
}
