/*
 * Shows one history entry, started either with a full HistoryInfo parcelled in the intent,
 * rendered at once, or with only EXTRA_REPORT_ID, in which case a spinner shows while a
 * UserReports DataGetHelper reloads. The static accessors let code holding the activity reach the
 * getter, progress view and report id, store a loaded entry with setInfo and then render it with
 * showInfoOf. A payment-state push for the shown id posts a refresh task to the main thread.
 */
package com.torrelio.ui.home.v_2_1.history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.model.UserOperationReportInfo;
import com.torrelio.data.request.RequestType;
import com.torrelio.gcm.GcmActionType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.ui.widgets.PaymentBottomActions;

import org.json.JSONObject;

import melnelin.HistoryInfoLoaderCallback;
import melnelin.HistoryInfoRefreshTask;
import melnelin.HistoryInfoRequestCallback;
import melnelin.UiUtils;

public class HistoryInfoPageActivity extends MelneLinSlidingActivity {

    private View progressView;
    private View supportSendView;
    private View contentContainer;

    private long reportId;

    private HistoryInfo info;

    private DataGetHelper<UserOperationReportInfo> reportGetter;
    private HistoryInfoLoaderCallback dataGetListener = new HistoryInfoLoaderCallback(this, null);

    public static DataGetHelper getGetter(HistoryInfoPageActivity activity) {
        return activity.reportGetter;
    }

    /**
     * Returns the stored entry so a caller can use it directly.
     */
    public static HistoryInfo setInfo(HistoryInfoPageActivity activity, HistoryInfo data) {
        activity.info = data;
        return data;
    }

    /**
     * setInfo must come first, because rendering dereferences info.
     */
    public static void showInfoOf(HistoryInfoPageActivity activity) {
        activity.initPullToRefresh();
    }

    public static View getProgressView(HistoryInfoPageActivity activity) {
        return activity.progressView;
    }

    public static long getReportId(HistoryInfoPageActivity activity) {
        return activity.reportId;
    }

    /**
     * The entry is parcelled under EXTRA_HISTORY_INFO, so onCreate takes the render-at-once path.
     */
    public static void startActivity(Activity from, HistoryInfo data) {
        Intent i = new Intent(from, HistoryInfoPageActivity.class);
        i.putExtra("EXTRA_HISTORY_INFO", data);
        from.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_info_page);

        progressView = findViewById(R.id.progress);
        supportSendView = findViewById(R.id.support_send);
        contentContainer = findViewById(R.id.content_container);

        // Built before the intent is examined, so onLoggedIn, onPause and onDestroy always find
        // it.
        reportGetter = new DataGetHelper<>(
                dataGetListener, new HistoryInfoRequestCallback(this),
                RequestType.UserReports, DataGetHelper.DataGetType.SEND_REQUEST_IF_NOT_EXISTS);

        Intent i = getIntent();

        if (i == null) {
            showUnknownError("intent == null");
        } else {
            // The report id is checked first, so with both extras present the entry is fetched
            // instead of read from the intent.
            if (i.hasExtra("EXTRA_REPORT_ID")) {
                // Title stays blank and content hidden until the report is loaded.
                setActionBarTitle("");
                UiUtils.setVisible(progressView, true);
                UiUtils.setVisible(supportSendView, false);
                UiUtils.setVisible(contentContainer, false);

                reportId = i.getLongExtra("EXTRA_REPORT_ID", 0);
                reportGetter.reload();
            } else if (i.hasExtra("EXTRA_HISTORY_INFO")) {
                info = i.getParcelableExtra("EXTRA_HISTORY_INFO");
                // The id is taken from the entry so push matching works on this path too.
                reportId = info.getId();

                initPullToRefresh();
            } else {
                showUnknownError("has not EXTRA_REPORT_ID and EXTRA_HISTORY_INFO");
            }
        }
    }

    /**
     * Needs info set; swaps the spinner for the content, then binds title, description, icon and
     * extended content.
     */
    private void initPullToRefresh() {
        UiUtils.setVisible(progressView, false);
        UiUtils.setVisible(supportSendView, true);
        UiUtils.setVisible(contentContainer, true);

        // Refill is tested first, so an entry that is both refill and payment gets the refill
        // title.
        if (info.isRefill()) {
            setActionBarTitleResId(R.string.history_info_page_action_bar_title_refill);
        } else if (info.isPayment()) {
            setActionBarTitleResId(R.string.history_info_page_action_bar_title_payment);
        } else {
            setActionBarTitleResId(R.string.history_info_page_action_bar_title_purchase);
        }

        TextView serviceTitle = (TextView) findViewById(R.id.service_title);
        serviceTitle.setText(info.getTitle());

        TextView serviceDescription = (TextView) findViewById(R.id.service_description);
        serviceDescription.setText(info.getDescription2());

        ImageView serviceIcon = (ImageView) findViewById(R.id.service_icon);

        info.loadIcon(serviceIcon);

        ViewGroup extendedContainer = (ViewGroup) findViewById(R.id.extended_container);
        PaymentBottomActions paymentActions = (PaymentBottomActions) findViewById(R.id.action_buttons);

        info.bindExtendedContent(extendedContainer, paymentActions, supportSendView);
    }

    @Override
    public boolean isReadyForPull() {
        return false;
    }

    @Override
    protected void onLoggedIn() {
        super.onLoggedIn();
        // The getter resumes on login, not in onResume, while it pauses in onPause.
        reportGetter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        reportGetter.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reportGetter.destroy();
    }

    @Override public boolean onGcmPushReceive(GcmActionType type, JSONObject data, boolean isInBackground) {
        // Only payment-state pushes received while resumed are considered. optLong yields 0
        // when payment_id is absent.
        if (!isInBackground && type == GcmActionType.PAYMENT_STATE_CHANGED) {
            long paymentId = data.optLong("payment_id");

            // Pushes for other ids are ignored.
            if (paymentId == reportId) {
                UiUtils.postOnMainThread(new HistoryInfoRefreshTask(this), true);
            }
        }

        // The push is always passed on, and super's answer is returned.
        return super.onGcmPushReceive(type, data, isInBackground);
    }
}
