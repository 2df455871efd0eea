/*
 * Shows one tab of invoices as a list of account groups, switching between a loading view, an
 * empty view and the list. The host activity, when it implements InvoicesLoadedNotifier, is
 * captured in onAttach; the fragment registers with it in onResume and unregisters in onPause, so
 * lists arrive only while it is resumed. Each delivered list is copied, sorted, passed through the
 * subclass's per-invoice filter, grouped by account id and optionally passed through a per-group
 * filter. The result goes to the adapter the subclass builds in onCreateView. Subclasses supply
 * both filters and the adapter, and may override the three state view ids.
 */
package com.torrelio.ui.invoices;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torrelio.R;
import com.torrelio.data.model.InvoiceInfo;
import com.torrelio.ui.favoritepayments.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import melnelin.BaseListAdapter;
import melnelin.CollectionUtils;
import melnelin.InvoiceDateComparator;
import melnelin.InvoiceActionListener;
import melnelin.InvoicesLoadedListener;
import melnelin.InvoicesLoadedNotifier;
import melnelin.Predicate2;

public abstract class BaseInvoicesFragment extends BaseFragment
        implements InvoicesLoadedListener {

    /**
     * Receives per-invoice actions. It is the host activity when that activity implements
     * InvoiceActionListener, otherwise null. It is handed to the adapter in onCreateView, which
     * the fragment lifecycle runs after onAttach.
     */
    private InvoiceActionListener mInvoiceActionsHelper;

    /**
     * Source of invoice lists. It is null before attach, after detach, or when the host does not
     * implement the notifier; in those cases onResume and onPause skip registration.
     */
    protected InvoicesLoadedNotifier mInvoicesAndSocialAccountLoadedListenerSupport;
    protected BaseListAdapter<Pair<InvoiceInfo, List<InvoiceInfo>>, ?> mInvoicesAdapter;
    private LayoutInflater mLayoutInflater;

    protected ViewGroup mContentLayout;
    protected ListView mInvoicesListView;

    protected View mLoadingLayout;
    protected View mEmptyLayout;
    private final int mDefaultAvatarPhoto = R.drawable.ic_avatar_default;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof InvoicesLoadedNotifier) {
            mInvoicesAndSocialAccountLoadedListenerSupport = (InvoicesLoadedNotifier) activity;
        }

        if (activity instanceof InvoiceActionListener) {
            mInvoiceActionsHelper = (InvoiceActionListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mInvoicesAndSocialAccountLoadedListenerSupport = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentLayout = inflater.inflate(R.layout.fragment_invoices, container, false);

        mLayoutInflater = inflater;

        mLoadingLayout = contentLayout.findViewById(getLoadingLayoutId());
        mEmptyLayout = contentLayout.findViewById(getEmptyLayoutId());
        mContentLayout = (ViewGroup) contentLayout.findViewById(getContentLayoutId());

        mInvoicesListView = (ListView) contentLayout.findViewById(R.id.invoices_list_view);
        // The adapter is built here so it gets this view's ListView.
        // onInvoicesAndSocialAccountLoaded relies on the adapter and the three state views
        // existing, which holds because registration only happens in onResume, after onCreateView.
        mInvoicesAdapter = getListViewAdapter(
                getActivity(), mInvoicesListView, mInvoiceActionsHelper, mDefaultAvatarPhoto);
        mInvoicesListView.setAdapter(mInvoicesAdapter);
        // Starts in the loading state and stays there until a non-empty result, or an empty result
        // flagged as updated, arrives.
        mLoadingLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.GONE);

        return contentLayout;
    }

    @Override
    public void onInvoicesAndSocialAccountLoaded(List<InvoiceInfo> invoices, boolean isUpdated) {
        // Works on a sorted copy, keeps only invoices the primary filter accepts, and buckets them
        // by account id. Because the map is a LinkedHashMap, groups come out in the order their
        // first invoice appears in the sorted list, and each group keeps the sorted order.
        List<InvoiceInfo> sortedInvoices = sortInvoices(invoices);

        //группировка по аккаунтам
        Map<Long, List<InvoiceInfo>> groupedByAccount = new LinkedHashMap<>();
        Predicate2<InvoiceInfo> primaryFilter = getPrimaryInvoiceFilter();
        for (InvoiceInfo invoice : sortedInvoices) {
            if (primaryFilter.test(invoice)) {
                List<InvoiceInfo> groupsInvoices = groupedByAccount.get(invoice.getAccountId());
                if (groupsInvoices == null) {
                    groupsInvoices = new ArrayList<>();
                    groupedByAccount.put(invoice.getAccountId(), groupsInvoices);
                }
                groupsInvoices.add(invoice);
            }
        }
        ArrayList<Pair<InvoiceInfo, List<InvoiceInfo>>> splitInvoices = new ArrayList<>();
        for (List<InvoiceInfo> group: groupedByAccount.values()) {
            // A group list is only created when an invoice is added to it, so get(0) always finds
            // an element, namely the group's first invoice in sort order. Example: sorted
            // A(account 1), B(account 2), C(account 1) gives the pairs (A,[A,C]) then (B,[B]).
            splitInvoices.add(new Pair<>(group.get(0), group));
        }

        //применение фильтра на уровне группы
        Predicate2<Pair<InvoiceInfo, List<InvoiceInfo>>> secondaryFilter = getSecondaryInvoiceFilter();
        List<Pair<InvoiceInfo, List<InvoiceInfo>>> filteredGroups;
        // A null secondary filter keeps every group, and the unfiltered list is reused as is.
        if (secondaryFilter != null) {
            filteredGroups = new ArrayList<>();
            for (Pair<InvoiceInfo, List<InvoiceInfo>> group: splitInvoices) {
                if (secondaryFilter.test(group)) {
                    filteredGroups.add(group);
                }
            }
        } else {
            filteredGroups = splitInvoices;
        }
        mInvoicesAdapter.setItems(filteredGroups);
        // A non-empty result shows the list. An empty result switches to the empty view only when
        // isUpdated is true; otherwise the views are left as they are, so an empty result during
        // loading keeps the loading view.
        if (!CollectionUtils.isEmpty(filteredGroups)) {
            mEmptyLayout.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);
            mLoadingLayout.setVisibility(View.GONE);
        } else if (isUpdated && CollectionUtils.isEmpty(filteredGroups)) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    private List<InvoiceInfo> sortInvoices(List<InvoiceInfo> invoices) {
        // Copies before sorting because the notifier passes the same list instance to every
        // listener. Sorting in place would reorder the list held by the other tab and by
        // InvoicesActivity.
        ArrayList<InvoiceInfo> invoices2 = new ArrayList<InvoiceInfo>(invoices);
        Collections.sort(invoices2, new InvoiceDateComparator(this));
        return invoices2;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering may call back at once, because InvoicesActivity delivers its current list
        // immediately if it already has one.
        if (mInvoicesAndSocialAccountLoadedListenerSupport != null) {
            mInvoicesAndSocialAccountLoadedListenerSupport.addInvoicesAndSocialAccountLoadedListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mInvoicesAndSocialAccountLoadedListenerSupport != null) {
            mInvoicesAndSocialAccountLoadedListenerSupport.removeInvoicesAndSocialAccountLoadedListener(this);
        }
    }

    /**
     * Overridable hooks. The defaults name views inside R.layout.fragment_invoices, so an override
     * must name a view in that layout, or findViewById returns null.
     */
    protected int getLoadingLayoutId() {
        return R.id.invoices_loading_view;
    }

    protected int getEmptyLayoutId() {
        return R.id.invoices_empty_view;
    }

    protected int getContentLayoutId() {
            return R.id.invoices_content_view;
    }

    /**
     * Used by InvoicesActivity.isReadyForPull; it is null until onCreateView runs.
     */
    public ListView getListView() {
        return mInvoicesListView;
    }

    /**
     * Applied to each invoice before grouping; only accepted invoices form groups.
     */
    protected abstract Predicate2<InvoiceInfo> getPrimaryInvoiceFilter();

    /**
     * Applied to each account group after grouping; may return null to keep every group.
     */
    protected abstract Predicate2<Pair<InvoiceInfo, List<InvoiceInfo>>> getSecondaryInvoiceFilter();

    /**
     * Called once per onCreateView. The result is stored in mInvoicesAdapter and receives every
     * filtered group list.
     */
    protected abstract BaseListAdapter<Pair<InvoiceInfo, List<InvoiceInfo>>, ?> getListViewAdapter(Activity activity, ListView listView, InvoiceActionListener invoiceActionsHelper, int defaultContactPhoto);
}
