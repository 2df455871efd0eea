/*
 * Relays a tap on a metro station row to the fragment's string callback, passing the station's
 * name.
 */
package melnelin;

import android.view.View;
import android.widget.ExpandableListView;

import com.torrelio.data.model.MetroStation;
import com.torrelio.ui.refill.map.MetroFragment;

public class MetroChildClickListener implements android.widget.ExpandableListView.OnChildClickListener {
    final MetroFragment fragment;

    public MetroChildClickListener(MetroFragment metrofragment) {
        fragment = metrofragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandablelistview, View view, int i, int j, long l) {
        // Without an adapter there is no data to map the group and child positions to.
        if (fragment.metroAdapter != null) {
            MetroStation station = (MetroStation) fragment.metroAdapter.getChild(i, j);
            fragment.clickListener.onResult(station.getName());
        }
        // Returning false reports the click as unhandled, so the list still applies its default
        // handling.
        return false;
    }
}
