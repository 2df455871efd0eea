// Stand-in for Google Maps' map fragment (com.google.android.gms.maps.SupportMapFragment), which
// no registry serves. The fragment shows a plain area in place of a map; its map takes the
// GoogleMapOptions found in its arguments under "MapOptions".
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<OnMapReadyCallback>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapArea area = new MapArea(inflater.getContext());
        map = new GoogleMap(area);
        area.map = map;
        Bundle args = getArguments();
        GoogleMapOptions options = args != null ? (GoogleMapOptions) args.getParcelable("MapOptions") : null;
        if (options != null) {
            options.applyTo(map);
        }
        return area;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<OnMapReadyCallback> callbacks = new ArrayList<OnMapReadyCallback>(pendingCallbacks);
        pendingCallbacks.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(map);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;
    }

    /**
     * The map of the current view, or null while the fragment has no view.
     */
    public GoogleMap getMap() {
        return map;
    }

    /**
     * Hands the map over at once when the view exists, else as soon as it is created.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null) {
            callback.onMapReady(map);
        } else {
            pendingCallbacks.add(callback);
        }
    }

    /**
     * The plain area that stands where the map would be drawn.
     */
    private static final class MapArea extends FrameLayout {
        GoogleMap map;

        MapArea(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (map != null) {
                map.onAreaSizeChanged();
            }
        }
    }
}
