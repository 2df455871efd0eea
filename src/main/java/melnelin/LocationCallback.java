/*
 * Callback receiving a new map position together with a distance and a direction.
 */
package melnelin;

import com.google.android.gms.maps.model.LatLng;

public interface LocationCallback
{
    void onPositionChanged(LatLng latLng, double distance, float direction);
}
