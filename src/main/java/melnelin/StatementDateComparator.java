/*
 * Orders statements newest first by timestamp; Longs.compare avoids the overflow that subtracting
 * longs could cause.
 */
package melnelin;

import com.google.common.primitives.Longs;
import com.torrelio.ui.reports.v_2_1.ReportStatement;

import java.util.Comparator;

final class StatementDateComparator implements Comparator<ReportStatement> {
    @Override
    public int compare(ReportStatement first, ReportStatement second) {
        return Longs.compare(second.getTimestamp(), first.getTimestamp());
    }
}
