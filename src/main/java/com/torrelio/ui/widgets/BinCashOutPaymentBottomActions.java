/*
 * A horizontal bar with up to two actions, map and cancel, each shown or hidden from the payment
 * given to setPaymentInfo. Each action has a spacer before it, and one more spacer follows them.
 * updateWeights gives all these spacers one shared weight, so the visible actions are spread
 * evenly. A map tap opens the history page with the map tab extra; a cancel tap shows a
 * confirmation dialog with request code 1007. Construction throws unless the context is a
 * HistoryInfoPageActivity.
 */
package com.torrelio.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.UserOperationReportInfo;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.ui.home.v_2_1.history.HistoryInfoPageActivity;

import melnelin.CardInfo;
import melnelin.CardRepository;
import melnelin.Dialogs;
import melnelin.ErrorReporter;
import melnelin.GroupIds;
import melnelin.HistoryNavigator;
import melnelin.Localizer;
import melnelin.R;
import melnelin.ToastUtils;

public class BinCashOutPaymentBottomActions extends LinearLayout implements View.OnClickListener {

    /**
     * The weight formula uses the number of constants, currently 2, as the total number of action
     * slots.
     */
    public enum Action {
        MAP,
        CANCEL
    }
    private View preMapView;
    private View actionMapView;

    private View preCancelView;
    private TextView cancelView;

    /**
     * Trailing spacer after the last action.
     */
    private View lastView;

    /**
     * One LayoutParams object shared by all three spacers, so setting its weight changes them all
     * together.
     */
    private LinearLayout.LayoutParams layoutParams;
    private UserOperationReportInfo paymentInfo;

    public BinCashOutPaymentBottomActions(Context context) {
        this(context, null);
    }

    public BinCashOutPaymentBottomActions(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Checked before inflating, so any other context, including one that only wraps that
        // activity, fails at once.
        if (!(context instanceof HistoryInfoPageActivity)) {
            throw new RuntimeException("Cancel action needs HistoryInfoPageActivity");
        }
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attributeSet) {
        inflate(context, R.layout.view_bin_cash_out_payment_bottom_actions, this);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        preMapView = findViewById(R.id.pre_map_view);
        preCancelView = findViewById(R.id.pre_cancel_view);

        lastView = findViewById(R.id.last_view);

        actionMapView = findViewById(R.id.action_map);
        actionMapView.setOnClickListener(this);

        cancelView = (TextView) findViewById(R.id.action_cancel);
        cancelView.setOnClickListener(this);

        // Width 0 lets the weight alone decide each spacer's width.
        layoutParams = new LinearLayout.LayoutParams(0, 1);

        // Applies weights for the visibilities the inflated layout starts with.
        updateWeights();
    }

    public void setActionVisibility(Action action, int visibility) {
        View actionView;
        View preView;
        switch (action) {

            case MAP:
                actionView = actionMapView;
                preView = preMapView;
                break;
            // Every value other than MAP, which means CANCEL, selects the cancel pair.
            default:
                actionView = cancelView;
                preView = preCancelView;
        }
        actionView.setVisibility(visibility);
        // The spacer is hidden together with its action, so a gone action leaves no gap.
        preView.setVisibility(visibility);
        updateWeights();
    }

    private void updateWeights() {
        int visibleCount = (actionMapView.getVisibility() == VISIBLE? 1 : 0)
                + (cancelView.getVisibility() == VISIBLE? 1 : 0);

        float preWeight;
        if (visibleCount == 0) {
            preWeight = 0f;
        } else {
            // One visible action gives (2-1)/(1+1) = 0.5 for the spacer before it and for the last
            // spacer, which centres it; two visible actions give 0/3 = 0.
            preWeight = (float) (Action.values().length - visibleCount) / (visibleCount + 1);
        }
        layoutParams.weight = preWeight;
        preMapView.setLayoutParams(layoutParams);
        preCancelView.setLayoutParams(layoutParams);
        lastView.setLayoutParams(layoutParams);
    }

    public void setPaymentInfo(UserOperationReportInfo info) {
        paymentInfo = info;
        // Requires a non-null info with a status, and the cancel action is shown only if that
        // status is cancelable.
        setActionVisibility(Action.CANCEL, paymentInfo.getStatus().isCancelable() ? VISIBLE : GONE);
        // The map action is shown only for the BIN_CASH_OUT group.
        setActionVisibility(Action.MAP, paymentInfo.getGroupId() == GroupIds.BIN_CASH_OUT ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing unless the context unwraps to a MelneLinActivity, which both navigation
        // and the dialog need.
        final Activity unwrapActivity = ToastUtils.unwrapActivity(getContext());
        if (!(unwrapActivity instanceof MelneLinActivity)) {
            return;
        }
        final int id = v.getId();
        if (id == R.id.action_map) {
            // Outside dev builds, a missing payment is reported and the tap dropped; dev builds
            // pass it on to HistoryNavigator unchanged.
            if (!MelneLinApplication.isDevBuild() && paymentInfo == null) {
                ErrorReporter.report(new Exception("PaymentBottomActions: mSupportPaymentInfo==null in action_repeat"));
                return;
            }
            final Bundle extras = new Bundle();
            extras.putBoolean("EXTRA_SHOW_MAP_TAB", true);
            HistoryNavigator.open(paymentInfo, null, unwrapActivity, extras);
        } else if (id == R.id.action_cancel) {
            // Starts from the localized default text and replaces it with the localized card title
            // when a card exists for the payment's group.
            String message = Localizer.get().localize("CashOutWithNotCard_TextCancel", R.string.bin_cash_payment_cancel_dialog);
            final CardInfo card = CardRepository.findCard(paymentInfo.getGroupId());
            if (card != null) {
                message = Localizer.get().localize(card.getTitle(), message);
            }
            // The dialog has an empty title and request code 1007.
            Dialogs.showConfirm((MelneLinActivity)unwrapActivity, 1007, "", message);
        }
    }
}
