/*
 * Predicate over invoice groups, each a Pair whose second element lists the group's invoices; it
 * keeps only groups that contain an unpaid invoice.
 */
package melnelin;

import android.util.Pair;

import com.torrelio.data.model.InvoiceInfo;
import com.torrelio.ui.invoices.OutcomingInvoicesFragment;

import java.util.List;

public class OutcomingGroupFilter implements Predicate2<Pair<InvoiceInfo, List<InvoiceInfo>>> {
    final OutcomingInvoicesFragment fragment;

    public OutcomingGroupFilter(OutcomingInvoicesFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public boolean test(Pair<InvoiceInfo, List<InvoiceInfo>> invoiceGroup) {
        // A null pair or an empty invoice list fails right away, so a group with no invoices is
        // never kept.
        if(invoiceGroup == null || CollectionUtils.isEmpty(invoiceGroup.second)) return false;

        // true when at least one invoice of the group is not paid yet
        for(InvoiceInfo invoiceInfo : invoiceGroup.second) {
            if(invoiceInfo.getStatus() != InvoiceInfo.Status.PAID) return true;
        }

        // Reached only when every invoice is PAID; for example, a group of two paid invoices
        // fails.
        return false;
    }
}
