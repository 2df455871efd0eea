/*
 * Handles taps on report group headers: rows with no children open their item directly, and the
 * rest fall through to normal expanding.
 */
package melnelin;

import android.view.View;
import android.widget.ExpandableListView;

import com.torrelio.ui.reports.v_2_1.RangeFragment;
import com.torrelio.ui.reports.v_2_1.ReportsActivity;

// default group item listener
public class ReportGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final RangeFragment fragment;

    public ReportGroupClickListener(RangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        // Returning true consumes the tap so the list doesn't toggle, and -1 tells the handler to
        // use the group's own item.
        if (fragment.mAdapter.getChildrenCount(i) == 0) {
            fragment.mAdapter.getClickHandler().onItemClick((ReportsActivity) fragment.getActivity(), i, -1);
            return true;
        }
        return false;
    }
}
