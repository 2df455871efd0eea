/*
 * Click handler that restarts the multi-step check by calling the activity's retryCheck with its
 * flag set to true, the same call the close callback makes.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.service.MultiStepPaymentActivity;

public class MultiStepRetryClickListener implements View.OnClickListener {
    final MultiStepPaymentActivity activity;

    public MultiStepRetryClickListener(MultiStepPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MultiStepPaymentActivity.retryCheck(activity, true);
    }
}
