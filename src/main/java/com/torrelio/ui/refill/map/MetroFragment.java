/*
 * Shows metro stations in an expandable list, grouped by the first letter of their names, with
 * every group expanded. setStations sorts the stations with NAME_COMPARATOR, groups them with
 * mapChildElements and applies them if the adapter exists; onActivityCreated creates the adapter
 * and applies data stored earlier. The progress view shows from view creation until setItems runs.
 * An empty station set makes the host CashPointActivity show its unsupported-city dialog.
 */
package com.torrelio.ui.refill.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.torrelio.R;
import com.torrelio.data.model.MetroStation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import melnelin.CollectionUtils;
import melnelin.MetroChildClickListener;
import melnelin.MetroGroupClickListener;
import melnelin.StationExpandableListAdapter;
import melnelin.StringCallback;
import melnelin.UiUtils;

public class MetroFragment extends Fragment {

    public static final String FRAGMENT_TAG = MetroFragment.class.getSimpleName();
    /**
     * Static, so every MetroFragment shares one header list; each setStations clears and refills
     * it for all instances.
     */
    private static final List<String> groups = new ArrayList<String>();
    public StringCallback clickListener;
    public StationExpandableListAdapter metroAdapter;

    private ExpandableListView expandableListView;
    private View view;

    /**
     * Null until setStations is called, then either an empty list or one station list per header.
     */
    private List<List<MetroStation>> stations;

    public static MetroFragment getInstance() {
        return new MetroFragment();
    }

    public void setClickListener(StringCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_metro, container, false);
        expandableListView = (ExpandableListView) view.findViewById(R.id.metro_items);
        // Progress stays visible until setItems hides it.
        setProgress(true);
        return view;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        metroAdapter = new StationExpandableListAdapter(getActivity(), expandableListView);
        expandableListView.setAdapter(metroAdapter);
        expandableListView.setFastScrollEnabled(true);
        // Stations set before the view existed are applied here. An empty result shows the
        // unsupported-city dialog instead; null means still loading.
        if (!CollectionUtils.isEmpty(stations)) {
            setItems(groups, stations);
        } else if (stations != null) {
            ((CashPointActivity) getActivity()).showUnsupportedCityInfoDialog();
        }
        initListener();
    }

    private void initListener() {
        expandableListView.setOnGroupClickListener(new MetroGroupClickListener(this));
        expandableListView.setOnChildClickListener(new MetroChildClickListener(this));
    }

    public void setStations(Collection<MetroStation> items) {
        // Cleared so mapChildElements appends to an empty header list and headers stay parallel to
        // stations.
        groups.clear();
        if (CollectionUtils.isEmpty(items)) {
            stations = Collections.<List<MetroStation>>emptyList();
            // While detached there is no activity. Because stations is now empty, the dialog then
            // comes from onActivityCreated.
            CashPointActivity activity = (CashPointActivity) getActivity();
            if (activity != null) {
                activity.showUnsupportedCityInfoDialog();
            }
            // Even with no data, setItems still hides the progress view.
            setItems(Collections.<String>emptyList(), Collections.<List<MetroStation>>emptyList());
        } else {
            // Sorting is required: mapChildElements groups only adjacent items with the same first
            // letter.
            stations = mapChildElements(groups, CollectionUtils.toSortedList(items, MetroStation.NAME_COMPARATOR));
            setItems(groups, stations);
        }
    }

    private void setItems(List<String> groups, List<List<MetroStation>> stations) {
        if (metroAdapter != null) {
            metroAdapter.setData(groups, stations);
            // Every group is expanded each time data is set.
            for (int i = 0; i < metroAdapter.getGroupCount(); ++i) {
                expandableListView.expandGroup(i);
            }
        }
        setProgress(false);
    }

    /**
     * Appends one header to groups for each run of consecutive items whose first characters
     * differ, ignoring case, and returns one list per header. Example: Arbat, avia, Belor gives
     * headers A, B and lists [Arbat, avia], [Belor]. Empty input adds nothing, and an empty name
     * makes charAt(0) throw.
     */
    public static List<List<MetroStation>> mapChildElements(List<String> groups, Collection<MetroStation> allItems) {
        List<List<MetroStation>> childs = new ArrayList<List<MetroStation>>();
        List<MetroStation> currentStations = null;
        String displayGroup = null;
        for (MetroStation item : allItems) {
            String newDisplayGroup = String.valueOf(item.getName().charAt(0));
            // On the first item displayGroup is null and equalsIgnoreCase returns false, so
            // currentStations is created before any add.
            if (newDisplayGroup.equalsIgnoreCase(displayGroup)) {
                currentStations.add(item);
            } else {
                displayGroup = newDisplayGroup;
                groups.add(displayGroup);

                currentStations = new ArrayList<MetroStation>();
                childs.add(currentStations);
                currentStations.add(item);
            }
        }
        return childs;
    }

    public void setProgress(boolean progress) {
        // The progress view and the station list are always toggled to opposite visibility.
        UiUtils.setVisible(view, R.id.progress, progress);
        UiUtils.setVisible(view, R.id.metro_items, !progress);
    }


    public ListView getListView() {
        // Returned as a ListView, which ExpandableListView extends.
        return expandableListView;
    }
}
