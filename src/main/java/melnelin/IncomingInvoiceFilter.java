/*
 * Predicate that keeps only incoming invoices: a null invoice, or one whose isIncoming() is false,
 * fails the test.
 */
package melnelin;

import com.torrelio.data.model.InvoiceInfo;
import com.torrelio.ui.invoices.IncomingInvoicesFragment;

public class IncomingInvoiceFilter implements Predicate2<InvoiceInfo> {

    final IncomingInvoicesFragment fragment;

    public IncomingInvoiceFilter(IncomingInvoicesFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean test(InvoiceInfo invoiceInfo) {
        return !(invoiceInfo == null || !invoiceInfo.isIncoming());
    }
}
