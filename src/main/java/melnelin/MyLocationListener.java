/*
 * Records every device location fix on the controller and centers the map on the first fix only.
 */
package melnelin;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

class MyLocationListener
implements com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener {
final PointMapController owner;
@Override
public void onMyLocationChange(Location location) {
owner.lastLocation = location;
// Once a center exists, later fixes only update lastLocation and do not move the camera. The first
// fix moves to zoom 15 with a camera update.
if (owner.center == null) {
owner.setCenter(new LatLng(location.getLatitude(), location.getLongitude()), 15F, true);
}
}
MyLocationListener(PointMapController pointmapcontroller) {
super();
owner = pointmapcontroller;
}
}
