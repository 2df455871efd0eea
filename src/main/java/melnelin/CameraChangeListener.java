/*
 * Forwards each map camera change to PointMapController.setCenter with the new target and zoom,
 * without moving the camera again.
 */
package melnelin;

import com.google.android.gms.maps.model.CameraPosition;

class CameraChangeListener
implements com.google.android.gms.maps.GoogleMap.OnCameraChangeListener {
final PointMapController owner;
@Override
public void onCameraChange(CameraPosition cameraposition) {
// Passing animate=false gives applyCamera a null update, so it only recomputes the radius and
// markers from the camera as it now stands.
owner.setCenter(cameraposition.target, cameraposition.zoom, false);
}
CameraChangeListener(PointMapController pointmapcontroller) {
super();
owner = pointmapcontroller;
}
}
