/*
 * Turns each statement into a fresh report group item that carries the page color; the adapter
 * then merges items whose keys are equal.
 */
package melnelin;

import com.google.common.base.Function;
import com.torrelio.ui.reports.v_2_1.ReportStatement;

class StatementToGroupFunction implements Function<ReportStatement, ReportGroupItem> {
    final ReportExpandableAdapter adapter;
    final int color;

    StatementToGroupFunction(ReportExpandableAdapter adapter, int color) {
        this.adapter = adapter;
        this.color = color;
    }

    @Override
    public ReportGroupItem apply(ReportStatement reportStatement) {
        ReportGroupItem item = new ReportGroupItem();
        // Items with the same timestamp2 share a bucket, and the item made from the first such
        // statement represents it.
        item.groupKey = reportStatement.getTimestamp2();
        item.statement = reportStatement;
        item.color = color;
        return item;
    }
}
