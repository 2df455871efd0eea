/*
 * Handles taps on a point's info window. The tapped marker's position is looked up in the
 * controller to find its point. When no device location is known yet, an external map app is
 * opened at the point through a geo URI. When a location is known, the navigation panel shows an
 * overlay for the point from that location.
 */
package melnelin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.torrelio.R;
import com.torrelio.data.model.PointRefill;

import java.util.Locale;

class InfoWindowClickListener
implements GoogleMap.OnInfoWindowClickListener {
final PointMapController owner;
@Override
public void onInfoWindowClick(Marker marker) {
PointRefill point = owner.findPoint(marker.getPosition());
// A marker whose position has no registered point is ignored.
if (point == null)
{
return;
}
if (owner.getLastLocation() == null)
{
LatLng location = point.getLocation();
// Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale; %f prints six
// decimals, e.g. 1.5 becomes "1.500000".
String uri = String.format(Locale.ENGLISH, "geo:%f,%f", Double.valueOf(location.latitude), Double.valueOf(location.longitude));
Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
try
{
owner.activity.startActivity(intent);
}
catch (ActivityNotFoundException activitynotfoundexception)
{
MelneLinLog.logDebug(PointMapController.tag, "Geo activity not found");
DialogHelper.showErrorDialogRes(owner.activity, R.string.error_map_cant_be_called);
}
} else
{
// Passes the controller's last known location as the start point.
owner.pointSelectedCallback.showOverlay(point, owner.lastLocation);
return;
}
}
InfoWindowClickListener(PointMapController pointmapcontroller) {
super();
owner = pointmapcontroller;
}
}
