/*
 * Keeps the map's bottom padding equal to the height reported by a size-change source. Map
 * controls and the camera center therefore stay clear of whatever covers the bottom of the screen.
 */
package melnelin;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.torrelio.ui.refill.map.MdmCashPointActivity;

public class MapPaddingCallback implements SizeChangeListener {
    final MdmCashPointActivity activity;
    final SupportMapFragment mapFragment;

    public MapPaddingCallback(MdmCashPointActivity cashpointactivity, SupportMapFragment supportmapfragment) {
        activity = cashpointactivity;
        mapFragment = supportmapfragment;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        GoogleMap googlemap = mapFragment.getMap();

        // getMap can return null while the map is not ready yet; the size change is then dropped.
        if (googlemap != null) {
            // Only the bottom edge is padded; width is not used.
            googlemap.setPadding(0, 0, 0, height);
        }
    }
}
