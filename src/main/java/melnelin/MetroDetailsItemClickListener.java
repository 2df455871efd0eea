/*
 * Passes the tapped metro station point from the fragment's adapter to the fragment's point
 * listener.
 */
package melnelin;

import android.view.View;
import android.widget.AdapterView;

import com.torrelio.data.model.MetroStationPoint;
import com.torrelio.ui.refill.map.MetroDetailsFragment;

public class MetroDetailsItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final MetroDetailsFragment fragment;

    public MetroDetailsItemClickListener(MetroDetailsFragment metrodetailsfragment) {
        fragment = metrodetailsfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Both are checked, so taps made before the adapter or listener is attached are dropped.
        if (fragment.adapter != null && fragment.listener != null) {
            MetroStationPoint item = (MetroStationPoint) fragment.adapter.getItem(i);
            fragment.listener.onPointRefill(item);
        }
    }
}
