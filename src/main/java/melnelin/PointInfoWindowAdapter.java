/*
 * Builds the whole info window for a marker from one inflated view shared by all markers. It finds
 * the point for the marker through the controller and fills in the name and address. When a device
 * location is known, the action label reads as tracking and the distance is shown. Otherwise the
 * label reads as opening a map and the distance is hidden. The distance thresholds pick meters,
 * one-decimal kilometers or whole kilometers.
 */
package melnelin;

import android.location.Location;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.torrelio.R;
import com.torrelio.data.model.PointRefill;

public class PointInfoWindowAdapter implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {
private static final String tag = PointInfoWindowAdapter.class.getSimpleName();
private final TextView actionView;
private final TextView addressView;
private final String kmFormat;
private final String metersFormat;
private final TextView nameView;
private final PointMapController owner;
private final View view;
private final TextView distanceView;
/**
 * The four text views are looked up once here; getInfoWindow rewrites them for each marker and
 * returns the same view.
 */
public PointInfoWindowAdapter(PointMapController pointmapcontroller, View infoView, String metersFormat, String kmFormat) {
super();
owner = pointmapcontroller;
view = infoView;
this.metersFormat = metersFormat;
this.kmFormat = kmFormat;
nameView = (TextView)infoView.findViewById(R.id.name);
addressView = (TextView)infoView.findViewById(R.id.address);
distanceView = (TextView)infoView.findViewById(R.id.distance);
actionView = (TextView)infoView.findViewById(R.id.balloon_button_track);
}

@Override
public View getInfoContents(Marker marker) {
// getInfoWindow always returns a view, so this content-only hook is not needed and returns null.
return null;
}

@Override
public View getInfoWindow(Marker marker) {
LatLng latlng = marker.getPosition();
PointRefill point = owner.findPoint(latlng);
if (point == null)
{
// Every marker is registered with a point when added, so a missing point is reported as an illegal
// state.
throw new IllegalStateException((new StringBuilder()).append("no point for given marker").append(marker).toString());
}
nameView.setText(point.getName());
addressView.setText(point.getAddress());
Location location = owner.getLastLocation();
if (location == null)
{
InputFieldBinder.setTextResource(actionView, R.string.refill_cash_open_map);
} else
{
InputFieldBinder.setTextResource(actionView, R.string.refill_cash_track);
double d = GeoHelper.distanceBetween(location.getLatitude(), location.getLongitude(), latlng.latitude, latlng.longitude);
distanceView.setText(formatDistance(d));
}
// The distance view stays hidden while there is no location; its old text is left unchanged.
UiUtils.setVisible(distanceView, location != null);
return view;
}

private String formatDistance(double d) {
// Example: 432.7 m shows "432" through metersFormat, since the cast truncates.
if (d < 500D) {
return String.format(metersFormat, String.valueOf((int)d));
} else if (d < 9999D) {
return String.format(kmFormat, String.format("%.1f", d / 1000D));
} else {
// Example: 12600 m is truncated to "12" km.
return String.format(kmFormat, String.format("%d", (int)(d / 1000D)));
}
}

}
