/*
 * Shows MetroStationPoint items in a list inside a CashPointActivity. Items may arrive before or
 * after the view exists: setPointsNearMetro stores them in listItems and passes them to the
 * adapter when one exists, and onActivityCreated creates the adapter and applies whatever is
 * stored. Item clicks go to a MetroDetailsItemClickListener built with this fragment, which is why
 * adapter and listener are public.
 */
package com.torrelio.ui.refill.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torrelio.R;
import com.torrelio.data.model.MetroStationPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import melnelin.CollectionUtils;
import melnelin.MetroDetailsItemClickListener;
import melnelin.MetroStationAdapter;
import melnelin.PointRefillCallback;

public class MetroDetailsFragment extends Fragment {
    public static final String FRAGMENT_TAG = MetroDetailsFragment.class.getName();

    private ListView listView;
    public MetroStationAdapter adapter;

    /**
     * The same list instance is passed to the adapter on every update.
     */
    private List<MetroStationPoint> listItems = new ArrayList<MetroStationPoint>();

    public PointRefillCallback listener;

    public void setListener(PointRefillCallback listener) {
        this.listener = listener;
    }

    public static MetroDetailsFragment getInstance() {
        return new MetroDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout parameters are not resolved
        // against a container.
        View result = inflater.inflate(R.layout.fragment_metro_details, null);
        listView = (ListView) result.findViewById(R.id.metro_items_list);
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a CashPointActivity.
        CashPointActivity activity = (CashPointActivity) getActivity();
        adapter = new MetroStationAdapter(activity);
        listView.setAdapter(adapter);
        // Stored items from an earlier setPointsNearMetro are applied here.
        if (!CollectionUtils.isEmpty(listItems)) {
            adapter.setItems(listItems);
        }
        listView.setOnItemClickListener(new MetroDetailsItemClickListener(this));

    }

    public void setPointsNearMetro(Collection<MetroStationPoint> items) {
        // Cleared first, so null or empty input leaves an empty list, and an existing adapter then
        // receives that empty list.
        listItems.clear();
        if (!CollectionUtils.isEmpty(items)) {
            listItems.addAll(items);
        }
        if (adapter != null) {
            adapter.setItems(listItems);
        }
    }

    public ListView getListView() {
        return listView;
    }

}
