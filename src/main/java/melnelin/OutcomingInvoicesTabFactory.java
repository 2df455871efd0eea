/*
 * Supplier whose get() builds a new OutcomingInvoicesFragment through newInstance() on each call,
 * returned as Object to fit the Supplier contract.
 */
package melnelin;

import android.support.v4.app.Fragment;

import com.torrelio.ui.invoices.OutcomingInvoicesFragment;

public final class OutcomingInvoicesTabFactory implements Supplier {
    public OutcomingInvoicesTabFactory() {
    }

    @Override
    public Object get() {
        return this.createFragment();
    }

    public Fragment createFragment() {
        return OutcomingInvoicesFragment.newInstance();
    }
}
