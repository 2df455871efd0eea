/*
 * Forwards child-row taps on the report list to the click handler of the fragment's adapter.
 */
package melnelin;

import android.view.View;
import android.widget.ExpandableListView;

import com.torrelio.ui.reports.v_2_1.RangeFragment;
import com.torrelio.ui.reports.v_2_1.ReportsActivity;

public class ReportChildClickListener implements ExpandableListView.OnChildClickListener {
    final RangeFragment fragment;

    public ReportChildClickListener(RangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i2, long l) {
        // i is the group and i2 the child position; the host activity must be a ReportsActivity,
        // and returning true marks the tap as handled.
        fragment.mAdapter.getClickHandler().onItemClick((ReportsActivity) fragment.getActivity(), i, i2);
        return true;
    }
}
