// Stand-in for Google Maps' initialiser (com.google.android.gms.maps.MapsInitializer), which no
// registry serves. The stand-in map needs no service, so it is always ready.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
