// Stand-in for Google Maps' map-ready callback (com.google.android.gms.maps.OnMapReadyCallback),
// which no registry serves.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
