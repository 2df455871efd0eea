// Stand-in for Google Play services' connection result codes
// (com.google.android.gms.common.ConnectionResult), which no registry serves.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
