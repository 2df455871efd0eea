/*
 * Supplier whose get() builds a new IncomingInvoicesFragment through newInstance() on each call,
 * returned as Object to fit the Supplier contract.
 */
package melnelin;

import android.support.v4.app.Fragment;

import com.torrelio.ui.invoices.IncomingInvoicesFragment;

public final class IncomingInvoicesTabFactory implements Supplier {
    public IncomingInvoicesTabFactory() {
    }

    @Override
    public Object get() {
        return this.createFragment();
    }

    public Fragment createFragment() {
        return IncomingInvoicesFragment.newInstance();
    }
}
