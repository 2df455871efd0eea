/*
 * Keeps groups that pass the nonzero filter and are not flagged as other, so both other groups and
 * zero-total groups are dropped.
 */
package melnelin;

import com.google.common.base.Predicate;

final class VisibleGroupPredicate implements Predicate<StatementGroup> {

    public boolean isVisible(final StatementGroup group) {
        return ReportsAdapter.NON_ZERO_FILTER.apply(group) && !group.isOther();
    }

    @Override
    public boolean apply(final StatementGroup group) {
        return isVisible(group);
    }
}
