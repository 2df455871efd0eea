/*
 * Completion callback that restarts the multi-step check on the activity by calling retryCheck
 * with its flag set to true.
 */
package melnelin;

import com.torrelio.ui.service.MultiStepPaymentActivity;

public class MultiStepActivityCloseCallback implements OnCompleteListener {
    final MultiStepPaymentActivity activity;

    public MultiStepActivityCloseCallback(MultiStepPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        MultiStepPaymentActivity.retryCheck(activity, true);
    }
}
