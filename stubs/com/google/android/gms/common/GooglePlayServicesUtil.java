// Stand-in for Google Play services' availability check
// (com.google.android.gms.common.GooglePlayServicesUtil), which no registry serves. The stand-ins
// of the maps and push services are part of the app, so they are always available.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static String getErrorString(int errorCode) {
        return errorCode == ConnectionResult.SUCCESS ? "SUCCESS" : "UNKNOWN_ERROR_CODE(" + errorCode + ")";
    }
}
