/*
 * Orders statement groups by descending total, and sorts groups flagged as other after the rest.
 */
package melnelin;

import java.util.Comparator;

final class AmountDescComparator implements Comparator<StatementGroup> {

    public int compareByAmount(final StatementGroup group1, final StatementGroup group2) {
        // With totals of 5 and 3 this yields -1, so the larger total comes first.
        return group1.isOther() ? 1 : (group2.isOther() ? -1 : group2.total.compareTo(group1.total));
    }

    @Override
    public int compare(final StatementGroup group1, final StatementGroup group2) {
        return compareByAmount(group1, group2);
    }
}
