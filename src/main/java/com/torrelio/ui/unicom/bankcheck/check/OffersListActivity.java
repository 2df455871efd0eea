/*
 * Shows the credit offers for one credit type and id as an expandable list, loaded through a data
 * helper in ONLY_SEND_REQUEST mode. readArguments reads the type and id from the intent extras and
 * builds the adapter, which setupListView then attaches to the expandable list. Loading can
 * proceed while canLoadData is true, which needs either the needsRefresh flag or a non-empty
 * query. A result returned under filterRequestCode replaces the filter fields and triggers a
 * refresh. The static accessors let the listener, source and callback objects built with this
 * activity reach its private state.
 */
package com.torrelio.ui.unicom.bankcheck.check;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.torrelio.R;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.MelneLinListActivity;
import com.torrelio.ui.unicom.UnicomCreditType;
import com.torrelio.ui.widgets.TextViewWithCustomFont;

import java.util.List;

import melnelin.NumberUtils;
import melnelin.Offer;
import melnelin.OffersChildClickListener;
import melnelin.OffersExpandableAdapter;
import melnelin.OffersListCallback;
import melnelin.OffersDataSource;
import melnelin.OpenFilterClickListener;
import melnelin.ParcelUtils;

public class OffersListActivity extends MelneLinListActivity {
    /**
     * Taken from NumberUtils.nextId() once when the class loads, so every instance shares it, and
     * onActivityResult matches results against it.
     */
    private static final int filterRequestCode;
    private boolean needsRefresh;
    private UnicomCreditType creditType;
    private long creditId;

    /**
     * -1 in the three filter fields means no value is set; onActivityResult uses the same -1
     * default when an extra is missing.
     */
    private int filterSum = -1;
    private int filterTerm = -1;
    private int filterInitialFee = -1;
    private String additionalParams = "";
    private OffersExpandableAdapter adapter;
    private String query;

    /**
     * Returns the shared filter request code, so code outside the class can use the same value.
     */
    public static int updateContentState() {
        return OffersListActivity.filterRequestCode;
    }

    public static String setQuery(final OffersListActivity activity, final String value) {
        final String query = value;
        activity.query = query;
        return query;
    }

    public static OffersExpandableAdapter getAdapter(final OffersListActivity activity) {
        return activity.adapter;
    }

    public static void setOffers(final OffersListActivity activity, final List<Offer> offerList) {
        final List<Offer> offers = offerList;
        activity.showOffers(offers);
    }

    public static boolean setNeedsRefresh(final OffersListActivity activity, final boolean value) {
        final boolean needsRefresh = value;
        activity.needsRefresh = needsRefresh;
        return needsRefresh;
    }

    /**
     * Returns whether the base class's progress view is visible.
     */
    public static boolean canLoad(final OffersListActivity activity) {
        return activity.isProgressVisible();
    }

    public static UnicomCreditType getCreditType(final OffersListActivity activity) {
        return activity.creditType;
    }

    public static long getCreditId(final OffersListActivity activity) {
        return activity.creditId;
    }

    public static int getFilterSum(final OffersListActivity activity) {
        return activity.filterSum;
    }

    public static int getFilterTerm(final OffersListActivity activity) {
        return activity.filterTerm;
    }

    public static int getFilterInitialFee(final OffersListActivity activity) {
        return activity.filterInitialFee;
    }

    public static String getAdditionalParams(final OffersListActivity activity) {
        return activity.additionalParams;
    }

    public static String getQuery(final OffersListActivity activity) {
        return activity.query;
    }

    public static boolean isNeedsRefresh(final OffersListActivity activity) {
        return activity.needsRefresh;
    }

    public static void reload(final OffersListActivity activity) {
        activity.showLoadError();
    }

    @Override
    public void readArguments(final Bundle bundle) {
        this.setContentView(R.layout.fragment_unicom_offers_list);
        Bundle extras = this.getIntent().getExtras();
        // Both extras are required. Without either one the activity finishes and no adapter is
        // created.
        if(extras != null && extras.containsKey("type") && extras.containsKey("id")) {
            // UnicomCreditType.Unknown is the fallback value handed to the parse; whatever
            // constant results supplies the action-bar title id.
            this.creditType = ParcelUtils.parseEnum(UnicomCreditType.class, extras.getString("type"), UnicomCreditType.Unknown);
            this.creditId = extras.getLong("id");
            this.setActionBarTitleResId(this.creditType.getTitleId());
            this.adapter = new OffersExpandableAdapter(this);
            // An empty query plus needsRefresh set to true make canLoadData report true for
            // the first load.
            this.query = "";
            this.needsRefresh = true;
        } else {
            this.finish();
        }
    }

    @Override
    public void setupListView(final ListView l) {
        ((ExpandableListView)l).setAdapter(this.adapter);
        ((ExpandableListView)l).setOnChildClickListener(new OffersChildClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getListViewId() {
        return R.id.expand_list;
    }

    @Override
    public ViewGroup getProgressContainer() {
        return (ViewGroup)this.findViewById(R.id.root);
    }

    @Override
    public boolean canLoadData() {
        // Example: on the first load needsRefresh is true and the query is empty, so this returns
        // true. With needsRefresh false it returns true only for a non-empty query such as "a".
        return this.needsRefresh || !TextUtils.isEmpty(this.query);
    }

    @Override
    public void initPullToRefresh() {
        // Set before calling super, so canLoadData already reports true. The null query
        // below counts as empty there.
        this.needsRefresh = true;
        this.query = null;
        this.hideList();
        super.initPullToRefresh();
    }

    @Override
    public DataGetHelper<?> createDataHelper() {
        // The data source and the result callback both receive this activity. setOffers is the
        // static route by which such objects reach showOffers.
        return new DataGetHelper<>(new OffersDataSource(this), new OffersListCallback(this), RequestType.UnicomOffers, DataGetHelper.DataGetType.ONLY_SEND_REQUEST);
    }

    private void showOffers(final List<Offer> loadedOffers) {
        // The adapter is replaced before showLoadedContent, so the list that appears already holds
        // the new offers.
        this.adapter.setOffers(loadedOffers);
        this.showLoadedContent();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        TextViewWithCustomFont filterView = new TextViewWithCustomFont(this);
        filterView.setPadding(0, 0, this.getResources().getDimensionPixelSize(R.dimen.global_left_right_margin), 0);
        filterView.setTextColor(this.getResources().getColor(R.color.actionbar_title));
        filterView.setText(R.string.menu_filter_hint);
        filterView.setOnClickListener(new OpenFilterClickListener(this));
        MenuItem filterMenuItem = menu.add(0, R.id.menu_filter, 0, "");
        filterMenuItem.setActionView(filterView);
        // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, so the filter text stays in the action bar and
        // never moves to the overflow.
        filterMenuItem.setShowAsAction(2);
        return true;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold; a cancelled filter screen or a null intent leaves the
        // current filters unchanged.
        if(requestCode == OffersListActivity.filterRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            this.filterSum = data.getIntExtra("sum", -1);
            this.filterTerm = data.getIntExtra("term", -1);
            this.filterInitialFee = data.getIntExtra("initialFee", -1);
            // getStringExtra returns null when the extra is absent, so additionalParams can become
            // null here.
            this.additionalParams = data.getStringExtra("additionalParams");
            // Called only after all four fields are stored, so anything reading them through the
            // static getters during the refresh sees the new values.
            this.onRefreshPressed();
        }
    }

    static {
        filterRequestCode = NumberUtils.nextId();
    }
}
