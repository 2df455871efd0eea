/*
 * Invoice tab built on BaseInvoicesFragment. It keeps invoices accepted by OutcomingInvoiceFilter,
 * groups them by account, keeps only groups accepted by OutcomingGroupFilter, and shows them
 * through an OutcomingInvoicesAdapter.
 */
package com.torrelio.ui.invoices;

import android.app.Activity;
import android.util.Pair;
import android.widget.ListView;

import com.torrelio.data.model.InvoiceInfo;

import java.util.List;

import melnelin.BaseListAdapter;
import melnelin.InvoiceActionListener;
import melnelin.OutcomingGroupFilter;
import melnelin.OutcomingInvoiceFilter;
import melnelin.OutcomingInvoicesAdapter;
import melnelin.Predicate2;

public class OutcomingInvoicesFragment extends BaseInvoicesFragment {
    /**
     * Tag that InvoicesActivity uses to add this fragment and later find it in its
     * FragmentManager.
     */
    static final String FRAGMENT_TAG = OutcomingInvoicesFragment.class.getCanonicalName();

    public static OutcomingInvoicesFragment newInstance() {
        return new OutcomingInvoicesFragment();
    }

    public OutcomingInvoicesFragment() {
    }

    @Override
    protected Predicate2<InvoiceInfo> getPrimaryInvoiceFilter() {
        return new OutcomingInvoiceFilter(this);
    }

    @Override
    protected Predicate2<Pair<InvoiceInfo, List<InvoiceInfo>>> getSecondaryInvoiceFilter() {
        // A new filter object is created for each delivered list, since the base class asks for
        // both filters every time onInvoicesAndSocialAccountLoaded runs.
        return new OutcomingGroupFilter(this);
    }

    @Override
    protected BaseListAdapter<Pair<InvoiceInfo, List<InvoiceInfo>>, ?> getListViewAdapter(Activity activity, ListView listView, InvoiceActionListener invoiceActionsHelper, int defaultContactPhoto) {
        return new OutcomingInvoicesAdapter(activity, listView, invoiceActionsHelper, defaultContactPhoto);
    }
}
