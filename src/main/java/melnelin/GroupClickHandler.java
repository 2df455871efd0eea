/*
 * Handles taps on report rows. The show/hide row flips whether empty groups are listed and
 * refreshes the list, and any other row opens that group's view.
 */
package melnelin;

import com.torrelio.ui.reports.v_2_1.ReportsActivity;

class GroupClickHandler implements ReportItemClickHandler {

    final ReportsAdapter adapter;

    GroupClickHandler(final ReportsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(ReportsActivity parent, int position, int id) {
        final StatementGroup item = adapter.groupAt(position);

        if (position == adapter.showAllPosition) {
            adapter.showEmptyGroups = !adapter.showEmptyGroups;
            adapter.notifyDataSetChanged();
        } else {
            parent.switchToGroupState(item.groupId, item.getTitle());
        }
    }
}
