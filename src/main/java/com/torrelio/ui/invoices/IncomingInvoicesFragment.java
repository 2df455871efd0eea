/*
 * Invoice tab built on BaseInvoicesFragment. It keeps only invoices accepted by
 * IncomingInvoiceFilter, applies no group-level filter, and shows the resulting account groups
 * through an IncomingInvoicesAdapter.
 */
package com.torrelio.ui.invoices;

import android.app.Activity;
import android.util.Pair;
import android.widget.ListView;

import com.torrelio.data.model.InvoiceInfo;

import java.util.List;

import melnelin.BaseListAdapter;
import melnelin.IncomingInvoiceFilter;
import melnelin.IncomingInvoicesAdapter;
import melnelin.InvoiceActionListener;
import melnelin.Predicate2;

public class IncomingInvoicesFragment extends BaseInvoicesFragment {
    /**
     * Tag under which InvoicesActivity adds and later finds this fragment. It must differ from the
     * outgoing tab's tag, since showSelectedFragment looks fragments up by tag.
     */
    static final String FRAGMENT_TAG = IncomingInvoicesFragment.class.getSimpleName();

    public static IncomingInvoicesFragment newInstance() {
        IncomingInvoicesFragment fragment = new IncomingInvoicesFragment();
        return fragment;
    }

    public IncomingInvoicesFragment() {
        // Required empty public constructor
    }

    @Override
    protected Predicate2<InvoiceInfo> getPrimaryInvoiceFilter() {
        return new IncomingInvoiceFilter(this);
    }

    @Override
    protected Predicate2<Pair<InvoiceInfo, List<InvoiceInfo>>> getSecondaryInvoiceFilter() {
        // Returning null makes the base class keep every account group that has at least one
        // invoice passing the primary filter.
        return null;
    }

    @Override
    protected BaseListAdapter<Pair<InvoiceInfo, List<InvoiceInfo>>, ?> getListViewAdapter(Activity activity, ListView listView, InvoiceActionListener invoiceActionsHelper, int defaultContactPhoto) {
        return new IncomingInvoicesAdapter(activity, listView, invoiceActionsHelper, defaultContactPhoto);
    }
}
