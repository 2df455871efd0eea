/*
 * Read-only view of a report: whether it is available, its title, its grouped operations and its
 * statements.
 */
package melnelin;

import com.torrelio.ui.reports.v_2_1.ReportStatement;

import java.util.List;

public interface ReportData {
    boolean isAvailable();

    String getTitle();

    List<? extends GroupItem> getOperations();

    List<ReportStatement> getStatements();
}
