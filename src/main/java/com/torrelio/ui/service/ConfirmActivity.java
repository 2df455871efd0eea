/*
 * Confirmation screen for a Payment parcelled under the "userPayment" extra: it fills the root
 * view with the payment summary, and onPay submits it. onCreate sets the title and layout through
 * needsRelogin, then fills the screen immediately if the app is Running, or later through
 * ConfirmActivityInitTask. updateScreenContent returns the current payment under
 * "outDatedMetadata" with RESULT_OK, and CommonPaymentActivity rebuilds its form from it.
 */
package com.torrelio.ui.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.MelnelinService;
import com.torrelio.MelnelinService.AppState;
import com.torrelio.data.input.FavoritePayment;
import com.torrelio.data.input.Payment;
import com.torrelio.data.model.CardInfo;
import com.torrelio.protocol.ResponseCode;

import melnelin.ConfirmActivityInitTask;
import melnelin.ConfirmPayClickListener;
import melnelin.PaymentNavigator;
import melnelin.UiUtils;

public class ConfirmActivity extends PaymentActionsListener {

    public static void startWith(ConfirmActivity confirmActivity) {
        confirmActivity.dismissProgressOverlay();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        needsRelogin();
        if (AppState.Running == MelnelinService.getAppState()) {
            dismissProgressOverlay();
        } else {
            UiUtils.setVisible(this, android.R.id.content, false);
            addPostInitTask(new ConfirmActivityInitTask(this));
        }
    }

    protected void needsRelogin() {
        setActionBarTitleResId(R.string.confirm_activity_title);
        setContentView(R.layout.activity_confirm_payment);
    }

    @Override
    protected boolean initPullToRefresh() {
        // True when the base allows it or when the payment has no service.
        return super.initPullToRefresh() || payment.getService() == null;
    }

    @Override
    public void refreshAndFinish() {
        // RESULT_OK is set before the base call, so the caller sees success.
        setResult(RESULT_OK);
        super.refreshAndFinish();
    }

    /**
     * Favorites are shown read-only; the pay button, summary, analytics and action dispatch are
     * set up only when the service is not blocked.
     */
    private void dismissProgressOverlay() {
        Intent data = getIntent();
        payment = data.getParcelableExtra("userPayment");

        if (!showBlockedIfNeeded()) {
            if (payment instanceof FavoritePayment) {
                FavoritePayment favoritePayment = (FavoritePayment) payment;
                favoritePayment.setReadOnly(true);
            }
            UiUtils.setOnClickListener(this, R.id.confirm_button_pay, new ConfirmPayClickListener(this));

            isActionBarShowing();

            // The confirm event differs when the selected card entry is CardInfo.ONE_ID;
            // getSelectedItem must not be null here.
            if (payment.getCardField().getSelectedItem().getName().equals(CardInfo.ONE_ID)) {
                trackEvent(R.string.analytics_group_payments, R.string.analytics_event_payment_confirm_using_new_card);
            } else {
                trackEvent(R.string.analytics_group_payments, R.string.analytics_event_payment_confirm);
            }
            dispatchPaymentAction();
        }
    }

    protected void isActionBarShowing() {
        View containerView = findViewById(android.R.id.content).getRootView();
        PaymentNavigator.fillConfirmView((ViewGroup)containerView, payment);
    }

    public static Intent createStartIntent(Payment metadataSetter) {
        Intent intent = new Intent();

        intent.putExtra("userPayment", metadataSetter);
        return intent;
    }

    public void onPay() {
        submitPayment();
        // A payment attempt resets the rate-app payment counter to 0.
        MelneLinApplication.getPreferencesManager().setRateAppPaymentCounter(0);
    }

    @Override
    protected void onFinalStep() {
        super.onFinalStep();
        showWarningMessage(getString(ResponseCode.OutDatedMetadata.getUserMessage()));
    }

    @Override
    public void updateScreenContent() {
        Intent intent = new Intent();
        intent.putExtra("outDatedMetadata", this.payment);
        setResult(RESULT_OK, intent);
        finish();
    }
}
