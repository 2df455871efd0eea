/*
 * Orders report groups by amount, largest first, by comparing the second argument to the first.
 */
package melnelin;

import java.util.Comparator;

final class GroupAmountComparator implements Comparator<ReportGroupItem> {
    public int compare(ReportGroupItem r1, ReportGroupItem r2) {
        return r2.amount.compareTo(r1.amount);
    }
}
