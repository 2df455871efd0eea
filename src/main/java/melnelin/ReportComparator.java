/*
 * Orders operation reports by creation time, newest first.
 */
package melnelin;

import com.torrelio.data.model.UserOperationReportInfo;
import com.torrelio.ui.contacts.ContactProfileActivity;

import java.util.Comparator;

public class ReportComparator implements Comparator<UserOperationReportInfo> {

    final ContactProfileActivity activity;

    public ReportComparator(ContactProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(UserOperationReportInfo lhs, UserOperationReportInfo rhs) {
        return compareReports(lhs, rhs);
    }

    public int compareReports(UserOperationReportInfo report1, UserOperationReportInfo report2) {
        // Example: times 2000 and 1000 give -1, so the 2000 report sorts first, and equal times
        // give 0. Comparing rather than subtracting keeps the result within -1..1 for any long
        // values.
        return report1.getDateCreatedMillis() > report2.getDateCreatedMillis() ? -1 : (report1.getDateCreatedMillis() < report2.getDateCreatedMillis() ? 1 : 0);
    }
}
