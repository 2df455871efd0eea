/*
 * Sorts operation reports by creation date, comparing the values getDateCreatedObject returns for
 * the two reports.
 */
package melnelin;

import com.torrelio.data.model.UserOperationReportInfo;

import java.util.Comparator;

public final class UserOperationReportInfoDateComparator implements Comparator<UserOperationReportInfo> {
    @Override
    public int compare(UserOperationReportInfo o1, UserOperationReportInfo o2) {
        return compareByDate(o1, o2);
    }

    // Newest first.
    public int compareByDate(UserOperationReportInfo o1, UserOperationReportInfo o2) {
        // The operands are swapped, o2 against o1, which reverses the natural order of the dates.
        return UserOperationReportInfo.getDateCreatedObject(o2)
                . compareTo(UserOperationReportInfo.getDateCreatedObject(o1));
    }
}
