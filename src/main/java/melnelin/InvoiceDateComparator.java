/*
 * Comparator that sorts invoices by their creation date value; the fragment reference is only
 * stored.
 */
package melnelin;

import com.torrelio.data.model.InvoiceInfo;
import com.torrelio.ui.invoices.BaseInvoicesFragment;

import java.util.Comparator;

public class InvoiceDateComparator implements Comparator<InvoiceInfo> {

	final BaseInvoicesFragment baseInvoicesFragment;

	public InvoiceDateComparator(final BaseInvoicesFragment baseInvoicesFragment) {
		this.baseInvoicesFragment = baseInvoicesFragment;
	}

	// Descending order.
	@Override
	public int compare(final InvoiceInfo lhs, final InvoiceInfo rhs) {
		// For example, dates 200 and 100 give -1, so the invoice dated 200 sorts first; equal
		// dates give 0 and keep no set order.
		return lhs.getCreationDate() > rhs.getCreationDate() ? -1 : lhs.getCreationDate() < rhs.getCreationDate() ? 1 : 0;
	}

}
