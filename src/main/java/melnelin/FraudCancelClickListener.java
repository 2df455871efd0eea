/*
 * Click handler for the fraud-check screen that starts the payment request again by calling the
 * activity's static helper with the held activity.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.service.PaymentFraudActivity;

public class FraudCancelClickListener implements View.OnClickListener {
    final PaymentFraudActivity activity;

    public FraudCancelClickListener(PaymentFraudActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PaymentFraudActivity.startPaymentRequest(activity);
    }
}
