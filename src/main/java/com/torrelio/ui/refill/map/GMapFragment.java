/*
 * Hosts a Google map inside its own layout, builds it from options supplied by the hosting
 * CashPointMapBaseActivity, and passes the map to the activity's PointMapController on every
 * resume. onActivityCreated must run before updateMap, since it sets both controller and
 * mapFragment. The child map fragment is reused if the fragment instance outlives its view, and it
 * is put back into map_container with replace. On detach the support library's child fragment
 * manager field is cleared by reflection. HackMapFragment lays a transparent FrameLayout over the
 * map view.
 */
package com.torrelio.ui.refill.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.torrelio.R;

import java.lang.reflect.Field;

import melnelin.PointMapController;

public class GMapFragment extends Fragment {
    private PointMapController controller;
    private SupportMapFragment mapFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.map_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a CashPointMapBaseActivity, otherwise this cast throws
        // ClassCastException.
        CashPointMapBaseActivity mapActivity = (CashPointMapBaseActivity) getActivity();
        GoogleMapOptions mapOptions = mapActivity.createMapOptions();
        controller = mapActivity.getMapManager();

        FragmentManager childFragmentManager = getChildFragmentManager();
        // Keeps the same map fragment across view re-creation, so the options are only used for
        // the first instance.
        if (mapFragment == null) {
            mapFragment = HackMapFragment.newInstance(mapOptions);
        }
        childFragmentManager.beginTransaction().replace(R.id.map_container, mapFragment).commit();
        // Runs the commit at once, so the map fragment is already added when onMapFragmentReady
        // receives it and when onResume calls getMap.
        childFragmentManager.executePendingTransactions();
        // In MdmCashPointActivity this is true only when a card with an extension was passed in.
        if (mapActivity.isMetroSearchEnabled()) {
            mapActivity.onMapFragmentReady((ViewGroup) getView().findViewById(R.id.map_description_container), mapFragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateMap();
    }

    public void updateMap() {
        controller.setMap(mapFragment.getMap());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drop the child fragment manager so that a fresh one is created after re-attaching.
        try {
            // The field name belongs to the support-library Fragment; if it is absent or not
            // writable, detaching throws a RuntimeException wrapping the cause.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static class HackMapFragment extends SupportMapFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The base view is cast to ViewGroup so the overlay can be added as its last child,
            // filling it and drawn above the map.
            View mapView = super.onCreateView(inflater, container, savedInstanceState);
            // Transparent overlay placed on top of the map view.
            FrameLayout frameLayout = new FrameLayout(getActivity());
            frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            ((ViewGroup) mapView).addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return mapView;
        }

        public static HackMapFragment newInstance(GoogleMapOptions options) {
            HackMapFragment mapFragment = new HackMapFragment();
            Bundle args = new Bundle();
            args.putParcelable("MapOptions", options);
            // Arguments are set right after construction, before the fragment is attached.
            mapFragment.setArguments(args);
            return mapFragment;
        }
    }
}
