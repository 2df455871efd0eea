// Stand-in for a Google Maps camera move (com.google.android.gms.maps.CameraUpdate), which no
// registry serves: the camera position the map moves to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
