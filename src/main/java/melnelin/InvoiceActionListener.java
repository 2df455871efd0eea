/*
 * Callbacks that the invoice row listeners call on their host to close a social account, or to
 * cancel, edit or view an invoice.
 */
package melnelin;

import com.torrelio.data.model.InvoiceInfo;

public interface InvoiceActionListener {
    void closeSocialAccountByOwner(long accountId);
    void cancelInvoiceByParticipant(long id);
    void editByOwner(InvoiceInfo invoiceInfo, long accountId);
    void viewByParticipant(InvoiceInfo invoiceInfo, long accountId);
}
