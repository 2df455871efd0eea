/*
 * Orders report statements by timestamp, oldest first; the PDF exporter sorts statements with it
 * before splitting them into expenses and income.
 */
package melnelin;

import com.google.common.primitives.Longs;
import com.torrelio.ui.reports.v_2_1.ReportStatement;

import java.util.Comparator;

final class StatementTimeComparator implements Comparator<ReportStatement> {

    public int compareByTime(final ReportStatement statement1, final ReportStatement statement2) {
        // Longs.compare avoids the overflow that subtracting two timestamps could cause.
        return Longs.compare(statement1.getTimestamp(), statement2.getTimestamp());
    }

    @Override
    public int compare(final ReportStatement statement1, final ReportStatement statement2) {
        return compareByTime(statement1, statement2);
    }
}
