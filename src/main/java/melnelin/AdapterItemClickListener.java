/*
 * Forwards a click on an invoice list row to the adapter's toggleItem, but only when the adapter
 * has a non-null host.
 */
package melnelin;

import android.view.View;

class AdapterItemClickListener implements View.OnClickListener {

	final InvoicesListAdapter invoicesListAdapter;

	AdapterItemClickListener(final InvoicesListAdapter invoicesListAdapter) {
		this.invoicesListAdapter = invoicesListAdapter;
	}

	@Override
	public void onClick(final View v) {
		if (invoicesListAdapter.host != null) {
			invoicesListAdapter.toggleItem(v);
		}
	}
}
