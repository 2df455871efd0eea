/*
 * Hosts a Google map inside a child SupportMapFragment whose options, update logic, share switch
 * and optional description all come from the host activity's BinCashOutMapPlugin. The plugin is
 * fetched and the child map fragment is attached in onActivityCreated; onResume then asks for the
 * map asynchronously and hands it to the plugin's updater. A share button sends a configured map
 * URL. On detach, Fragment's private child-manager field is nulled by reflection.
 */
package com.torrelio.ui.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import java.lang.reflect.Field;

import melnelin.BinCashOutMapPlugin;
import melnelin.Config;
import melnelin.R;
import melnelin.ShareUtils;
import melnelin.ViewUtils;

public class MapPluginFragment extends android.support.v4.app.Fragment implements View.OnClickListener {

    /**
     * Created once and kept across onActivityCreated calls; updateMap dereferences it, so
     * onActivityCreated must have run first, as the fragment lifecycle ensures before onResume.
     */
    private SupportMapFragment mapFragment;
    private BinCashOutMapPlugin mapPlugin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bin_cash_out_map, container, false);
        View shareButton = view.findViewById(R.id.share_map);
        shareButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast assumes the host is a MelneLinActivity, and getPlugin must return a plugin, or the
        // next line throws.
        MelneLinActivity activity = (MelneLinActivity) getActivity();
        mapPlugin = activity.getPlugin(BinCashOutMapPlugin.class);


        GoogleMapOptions options = mapPlugin.getMapOptions();

        FragmentManager fragmentManager = getChildFragmentManager();
        // Reuses an existing map fragment so a repeated onActivityCreated does not build a second
        // map; the transaction below reattaches it to the container either way.
        if (mapFragment == null) {
            mapFragment = HackMapFragment.newInstance(options);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.map_container, mapFragment);
        transaction.commit();
        // Runs the replace immediately instead of later, so the map fragment is already added when
        // attachDescription receives it a few lines down.
        fragmentManager.executePendingTransactions();

        View view = getView();

        View shareButton = view.findViewById(R.id.share_map);
        // The click listener is set in onCreateView regardless; this only decides whether the
        // button is shown.
        ViewUtils.setVisibleIf(shareButton, mapPlugin.isShareEnabled());

        if (mapPlugin.isMapDescriptionEnabled()) {
            ViewGroup descriptionContainer = (ViewGroup) view.findViewById(R.id.map_description_container);
            mapPlugin.attachDescription(descriptionContainer, mapFragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map is refreshed on every resume, so plugin changes made while paused show up when
        // the user returns.
        updateMap();
    }

    public void updateMap() {
        // getMapAsync delivers the GoogleMap on the main thread once it is ready, possibly after
        // this method has returned, and the plugin's updater applies its data to it.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mapPlugin.getMapUpdater().update(googleMap);
            }
        });
    }

    // clear child fragment manager via reflection
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Looks up the private support-library field by name; if the field is missing or not
            // writable, the checked exception is rethrown as a RuntimeException and detach fails.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.share_map) {
            // Falls back to an empty string when the config has no "bin_atm_map" entry, so the
            // share still goes ahead with empty text.
            String mapUrl = Config.getInstance().getString("bin_atm_map", "");
            ShareUtils.share(getActivity(), getString(R.string.bin_cash_map_share), mapUrl);
        }
    }

    public static class HackMapFragment extends SupportMapFragment {

        @Override
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            View view = super.onCreateView(layoutInflater, viewGroup, bundle);

            // Lays a transparent, full-size FrameLayout over the map's own views; this relies on
            // the view returned by super being a ViewGroup, or the cast throws.
            FrameLayout frameLayout = new FrameLayout(getActivity());
            frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            ((ViewGroup) view).addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            return view;
        }

        public static HackMapFragment newInstance(GoogleMapOptions mapOptions) {
            HackMapFragment hackMapFragment = new HackMapFragment();
            Bundle args = new Bundle();
            // Passing the options through the arguments bundle lets them survive fragment
            // recreation, unlike constructor parameters.
            args.putParcelable("MapOptions", mapOptions);
            hackMapFragment.setArguments(args);
            return hackMapFragment;
        }
    }
}
