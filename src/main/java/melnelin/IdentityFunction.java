/*
 * Guava function that returns each statement group unchanged; the reports adapter passes it to
 * setData as the mapping function.
 */
package melnelin;

import com.google.common.base.Function;

final class IdentityFunction implements Function<StatementGroup, StatementGroup> {

    public StatementGroup identity(final StatementGroup group) {
        return group;
    }

    @Override
    public StatementGroup apply(final StatementGroup group) {
        return identity(group);
    }
}
