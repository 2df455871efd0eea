/*
 * Runnable that, when run, makes the fraud-check activity show its repeat action through the
 * activity's static helper.
 */
package melnelin;

import com.torrelio.ui.service.PaymentFraudActivity;

public class FraudPaymentRunnable implements Runnable {
    final PaymentFraudActivity activity;

    public FraudPaymentRunnable(PaymentFraudActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PaymentFraudActivity.showRepeatAction(activity);
    }
}
