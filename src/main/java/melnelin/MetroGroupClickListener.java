/*
 * Swallows every group click in the metro station list.
 */
package melnelin;

import android.view.View;
import android.widget.ExpandableListView;

import com.torrelio.ui.refill.map.MetroFragment;

public class MetroGroupClickListener implements android.widget.ExpandableListView.OnGroupClickListener {
    final MetroFragment fragment;

    public MetroGroupClickListener(MetroFragment metrofragment) {
        fragment = metrofragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l) {
        // Returning true consumes the click, so the list never expands or collapses a group by
        // itself.
        return true;
    }
}
