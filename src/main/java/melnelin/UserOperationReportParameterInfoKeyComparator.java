/*
 * Orders report parameters ascending by the value getOrder returns for each, using that value's
 * own compareTo.
 */
package melnelin;

import com.torrelio.data.model.UserOperationReportParameterInfo;

import java.util.Comparator;

public final class UserOperationReportParameterInfoKeyComparator implements Comparator<UserOperationReportParameterInfo> {
    @Override
    public int compare(UserOperationReportParameterInfo o1, UserOperationReportParameterInfo o2) {
        return compareByKey(o1, o2);
    }

    public int compareByKey(UserOperationReportParameterInfo o1, UserOperationReportParameterInfo o2) {
        // The operands keep their natural order, o1 against o2, so smaller getOrder values sort
        // first.
        return UserOperationReportParameterInfo.getOrder(o1)
                . compareTo(UserOperationReportParameterInfo.getOrder(o2));
    }
}
