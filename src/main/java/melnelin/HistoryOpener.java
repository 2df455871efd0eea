/*
 * Click handler that opens the history detail screen for a tapped report row.
 */
package melnelin;

import com.torrelio.ui.home.v_2_1.history.HistoryInfoPageActivity;
import com.torrelio.ui.reports.v_2_1.ReportStatement;
import com.torrelio.ui.reports.v_2_1.ReportsActivity;

// opening detailed screen
class HistoryOpener implements ReportItemClickHandler {
    final ReportExpandableAdapter adapter;

    HistoryOpener(ReportExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(ReportsActivity activity, int groupPosition, int childPosition) {
        // A child position of -1 means a group row without children, so the group's own statement
        // opens; otherwise the tapped child statement opens.
        HistoryInfoPageActivity.startActivity(activity, childPosition == -1 ? adapter.groupAt(groupPosition).statement : adapter.getChild(groupPosition, childPosition));
    }
}
