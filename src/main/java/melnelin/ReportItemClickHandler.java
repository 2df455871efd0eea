/*
 * Click callback that receives group and child positions; a child position of -1 means the group
 * row itself.
 */
package melnelin;

import com.torrelio.ui.reports.v_2_1.ReportsActivity;

public interface ReportItemClickHandler {
    void onItemClick(ReportsActivity activity, int groupPosition, int childPosition);
}
