/*
 * Guava predicate that keeps report operations which UserOperationReportInfo.isNegativeAmount does
 * not flag, so callers can filter a list down to them.
 */
package melnelin;

import com.google.common.base.Predicate;
import com.torrelio.data.model.UserOperationReportInfo;

public final class ReportOperationFilter implements Predicate {

    @Override
    public boolean apply(Object o) {
        // The raw Predicate gives an Object argument; anything other than a
        // UserOperationReportInfo fails the cast with ClassCastException.
        return isKept((UserOperationReportInfo) o);
    }

    public boolean isKept(UserOperationReportInfo operation) {
        return !UserOperationReportInfo.isNegativeAmount(operation);
    }
}
