/*
 * Raw Comparator that orders UserPaymentInfo objects newest date first.
 */
package melnelin;

import com.torrelio.data.model.UserPaymentInfo;

import java.util.Comparator;

class PaymentDateComparator implements Comparator{

    final FilterPaymentsTask outer;

    PaymentDateComparator(FilterPaymentsTask o) {
        outer = o;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareByDate((UserPaymentInfo) obj1, (UserPaymentInfo) obj2);
    }

    /**
     * Uses comparisons instead of subtraction, so large dates cannot overflow; dates 200 and 100
     * give -1, placing a first, and equal dates give 0.
     */
    public int compareByDate(UserPaymentInfo a, UserPaymentInfo b) {
        if (a.getDate() > b.getDate()) {
            return -1;
        } else if (a.getDate() < b.getDate()) {
            return 1;
        }
        return 0;
    }
}
