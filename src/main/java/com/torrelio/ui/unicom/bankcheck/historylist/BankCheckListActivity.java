/*
 * Lists the user's bank check history, loaded by a DataGetHelper for
 * RequestType.UnicomCheckHistory, with a full-screen progress view, a progress footer for further
 * pages and an empty view. The buttons start a new payment or open the example screen. Tapping a
 * row opens the finished check, explains that it is still processing, or restarts payment,
 * depending on its state. Outside callbacks read and change the paging state through the static
 * accessors. A successful payment result, or a payment-state push received in the foreground,
 * leads to a reload.
 */
package com.torrelio.ui.unicom.bankcheck.historylist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torrelio.R;
import com.torrelio.data.model.ServiceTarget;
import com.torrelio.data.model.UnicomCheckInfo;
import com.torrelio.data.request.RequestType;
import com.torrelio.gcm.GcmActionType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.ui.service.Operation;
import com.torrelio.ui.unicom.bankcheck.check.CheckActivity;
import com.torrelio.ui.unicom.bankcheck.example.ExampleActivity;

import java.util.List;

import org.json.JSONObject;

import melnelin.BankCheckEmptyState;
import melnelin.BankCheckListLoadCallbacks;
import melnelin.BankCheckRefreshCallback;
import melnelin.BankServiceProvider;
import melnelin.DialogHelper;
import melnelin.EndlessScrollListener;
import melnelin.ListRowProgressFooter;
import melnelin.NumberUtils;
import melnelin.PaymentNavigator;
import melnelin.RefreshRunnable;
import melnelin.UiUtils;
import melnelin.UnicomCheckAdapter;

public class BankCheckListActivity extends MelneLinSlidingActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Set once when the class loads. onActivityResult compares against it to recognize results
     * from the payment flow that startPayment launches.
     */
    private final static int paymentRequestCode = NumberUtils.nextId();

    /**
     * Created during construction and handed to dataGetHelper in onCreate as its load callbacks.
     */
    private BankCheckListLoadCallbacks dataCallbacks = new BankCheckListLoadCallbacks(this, null);
    private EndlessScrollListener scrollListener;
    private DataGetHelper<UnicomCheckInfo> dataGetHelper;

    private UnicomCheckAdapter historyAdapter;
    private ListView listView;
    private View emptyView;
    private View progressView;
    private View footerView;

    /**
     * Set to true by onCreate and needsRelogin. Together with queryKey it decides in
     * initPullToRefresh whether another page is requested.
     */
    private boolean isInitialLoad;
    private String queryKey;
    /**
     * Set by a successful payment result and consumed once in the next onResume.
     */
    private boolean refreshOnResume;

    // Accessors used by the load callbacks, the empty state and the scroll listener.
    public static View getFooterView(BankCheckListActivity activity) {
        return activity.footerView;
    }

    public static View getProgressView(BankCheckListActivity activity) {
        return activity.progressView;
    }

    public static String getQueryKey(BankCheckListActivity activity) {
        return activity.queryKey;
    }

    public static void setQueryKey(BankCheckListActivity activity, String queryKey) {
        activity.queryKey = queryKey;
    }

    public static boolean isInitialLoad(BankCheckListActivity activity) {
        return activity.isInitialLoad;
    }

    public static void setInitialLoad(BankCheckListActivity activity, boolean isInitialLoad) {
        activity.isInitialLoad = isInitialLoad;
    }

    public static void refreshList(BankCheckListActivity activity) {
        activity.initPullToRefresh();
    }

    public static void showHistory(BankCheckListActivity activity, List<UnicomCheckInfo> list) {
        activity.showResults(list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unicom_bank_check);
        setActionBarTitleResId(R.string.bank_check);
        UiUtils.setOnClickListener(this, R.id.bank_check_request, this);
        UiUtils.setOnClickListener(this, R.id.bank_check_example, this);

        isInitialLoad = true;
        refreshOnResume = false;

        // The helper gets this activity's callbacks and an empty-state handler bound to this
        // activity. All later reloads, pauses and resumes go through it.
        dataGetHelper = new DataGetHelper<UnicomCheckInfo>(
            dataCallbacks,
            new BankCheckEmptyState(this),
            RequestType.UnicomCheckHistory,
            DataGetHelper.DataGetType.ONLY_SEND_REQUEST);

        emptyView = findViewById(R.id.empty);
        progressView = findViewById(R.id.progress);

        listView = (ListView) findViewById(R.id.list);
        footerView = new ListRowProgressFooter(this);
        // The footer is added before setAdapter and marked non-selectable, so taps on it never
        // reach onItemClick.
        listView.addFooterView(footerView, null, false);
        listView.setOnItemClickListener(this);

        historyAdapter = new UnicomCheckAdapter(this);
        listView.setAdapter(historyAdapter);
        // Kept in a field so that needsRelogin can reset it when paging restarts from the top.
        scrollListener = new BankCheckRefreshCallback(this);
        listView.setOnScrollListener(scrollListener);
    }

    /**
     * When no first load is pending and queryKey is empty, there is nothing more to fetch, so the
     * footer is hidden. Otherwise an empty list shows the full-screen progress while the footer
     * only keeps its space. A list that already has rows shows the footer spinner instead. For
     * example, after a first page with a non-empty queryKey and 10 rows, the footer becomes
     * visible and the progress view is hidden.
     */
    private void initPullToRefresh() {
        if (!isInitialLoad && TextUtils.isEmpty(queryKey)) {
            footerView.setVisibility(View.GONE);
        } else {
            if (historyAdapter.getCount() == 0) {
                footerView.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
            }

            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            dataGetHelper.reload();
        }
    }

    /**
     * The items are replaced, not appended. The footer becomes INVISIBLE rather than GONE, so the
     * list keeps its height. If there are no rows, the list is hidden and the empty view is shown.
     */
    private void showResults(List<UnicomCheckInfo> list) {
        historyAdapter.setItems(list);
        footerView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.GONE);

        if (historyAdapter.getCount() == 0) {
            listView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        dataGetHelper.resume();
        // onActivityResult runs before onResume, so a flag set there is seen here. It is cleared
        // before the refresh so each successful payment causes only one reload.
        if (refreshOnResume) {
            refreshOnResume = false;
            onRefreshPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with resume in onResume and destroy in onDestroy, so the helper follows the
        // activity lifecycle.
        dataGetHelper.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dataGetHelper.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_check_request:
                startPayment(null);
                break;

            case R.id.bank_check_example:
                UiUtils.startActivity(this, ExampleActivity.class);
                break;
        }
    }

    @Override
    public void onRefreshPressed() {
        super.onRefreshPressed();
        // Resets paging and scrolls to the top before reloading, so the reload starts again from
        // the first page.
        needsRelogin();
        dataGetHelper.reload();
    }

    @Override
    public boolean isReadyForPull() {
        // Pull-to-refresh is allowed only while the list is scrolled to its top.
        return UiUtils.isAtTop(listView);
    }

    /**
     * Returns paging to its starting state: a first load is pending, there is no query key, the
     * scroll listener is reset and the list is at position 0.
     */
    private void needsRelogin() {
        isInitialLoad = true;
        queryKey = null;
        scrollListener.reset();
        listView.setSelectionFromTop(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed payments, and results for other request codes, leave the list
        // unchanged.
        if (requestCode == paymentRequestCode && resultCode == RESULT_OK) {
            refreshOnResume = true;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header views are added and the footer cannot be selected, so position is always a
        // valid index into the adapter.
        UnicomCheckInfo info = (UnicomCheckInfo) historyAdapter.getItem(position);
        switch (info.getState()) {
            case COMPLETED:
                // Only completed checks open CheckActivity, with the info passed under
                // "BUNDLE_CHECK_INFO".
                Intent intent = new Intent(this, CheckActivity.class);
                intent.putExtra("BUNDLE_CHECK_INFO", info);
                startActivity(intent);
                break;

            case UNICOM_IN_PROGRESS:
            case ACCEPTED:
                DialogHelper.showInfoDialog(this, R.string.unicom_status_in_progress, R.string.unicom_check_list_processing_status_click);
                break;

            // Unpaid or failed checks go back to payment, carrying the existing info.
            case NOT_PAID:
            case FAILED:
                startPayment(info);
                break;

            // Any state not listed above shows an error dialog.
            default:
                DialogHelper.showErrorDialogRes(this, R.string.unicom_check_list_unknown_status_click);
                break;
        }
    }

    /**
     * A null info, as from the request button, starts a payment with no extras. Otherwise the
     * check travels under "checkInfo". The result comes back under paymentRequestCode.
     */
    private void startPayment(UnicomCheckInfo info) {
        ServiceTarget serviceTarget = new ServiceTarget(BankServiceProvider.UNICOM, 0, 61L);
        Bundle extras;
        if (info == null) {
            extras = null;
        } else {
            extras = new Bundle();
            extras.putParcelable("checkInfo", info);
        }

        startActivityForResult(PaymentNavigator.buildPaymentIntent(this, serviceTarget, Operation.Payment, -1, null, extras), paymentRequestCode);
    }

    @Override
    public boolean onGcmPushReceive(GcmActionType messageType, JSONObject gcmData, boolean isInBackground) {
        boolean result;
        // In the background, handling goes to the superclass. Otherwise, payment state pushes
        // post RefreshRunnable on the main thread, and false is returned.
        if(isInBackground) {
            result = super.onGcmPushReceive(messageType, gcmData, isInBackground);
        } else {
            if(messageType == GcmActionType.PAYMENT_STATE_CHANGED) {
                RefreshRunnable runnable = new RefreshRunnable(this);
                UiUtils.postOnMainThread(runnable, true);
            }
            result = false;
        }
        return result;
    }
}
