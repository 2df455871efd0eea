/*
 * Plain holder for ReportData whose public fields are set directly by callers. Each getter returns
 * its field as is, so an unset field reads as false or null, and the lists are the same instances
 * the caller stored.
 */
package melnelin;

import com.torrelio.ui.reports.v_2_1.ReportStatement;

import java.util.List;

public class ReportDataImpl implements ReportData {
    public boolean available;
    public String title;
    public List<? extends GroupItem> operations;
    public List<ReportStatement> statements;

    @Override
    public boolean isAvailable() {
        return available;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public List<? extends GroupItem> getOperations() {
        return operations;
    }

    @Override
    public List<ReportStatement> getStatements() {
        return statements;
    }
}
