/*
 * A single callback that takes a list of invoices and a boolean updated flag.
 */
package melnelin;

import com.torrelio.data.model.InvoiceInfo;

import java.util.List;

public interface InvoicesLoadedListener {
    void onInvoicesAndSocialAccountLoaded(List<InvoiceInfo> invoices, boolean updated);
}
