package melnelin;

import android.view.View;

import com.torrelio.ui.service.CashOutActivity;

public class CashOutClickListener implements View.OnClickListener {

    final CashOutActivity activity;

    public CashOutClickListener(CashOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Card info and the login gate state are read at click time, not at construction.
        PaymentNavigator.startCardPaymentWithCallback(activity, CashOutActivity.getCardInfo(activity), activity.isLoginGateActive());
    }
}
