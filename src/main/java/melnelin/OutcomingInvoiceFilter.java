/*
 * Predicate that keeps only outgoing invoices: a null invoice, or one whose isIncoming() is true,
 * fails the test.
 */
package melnelin;

import com.torrelio.data.model.InvoiceInfo;
import com.torrelio.ui.invoices.OutcomingInvoicesFragment;

public class OutcomingInvoiceFilter implements Predicate2<InvoiceInfo> {

    final OutcomingInvoicesFragment fragment;

    public OutcomingInvoiceFilter(OutcomingInvoicesFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public boolean test(InvoiceInfo invoiceInfo) {
        return !(invoiceInfo == null || invoiceInfo.isIncoming());
    }
}
