/*
 * Routes the proceed button: on the final step it goes to identity filling, and on any other step
 * it pays through onPay.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.service.CommonPaymentActivity;

public class ProceedClickListener implements View.OnClickListener {

    final CommonPaymentActivity activity;

    public ProceedClickListener(CommonPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isFinalStep()) {
            activity.onProceedToFillIdentity();
        } else {
            activity.onPay();
        }
    }
}
