/*
 * Guava predicate that keeps statement groups with a nonzero total, plus any group flagged as
 * other whatever its total.
 */
package melnelin;

import com.google.common.base.Predicate;

import java.math.BigDecimal;

final class NonZeroPredicate implements Predicate<StatementGroup> {

    public boolean isNonZero(final StatementGroup group) {
        // compareTo ignores scale, so a total of 0.00 counts as zero here.
        return BigDecimal.ZERO.compareTo(group.total) != 0 || group.isOther();
    }

    @Override
    public boolean apply(final StatementGroup group) {
        return isNonZero(group);
    }
}
