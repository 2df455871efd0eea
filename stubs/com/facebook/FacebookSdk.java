// Stand-in for the Facebook SDK entry point (com.facebook.FacebookSdk), which no registry serves.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
