/*
 * Completion callback that closes the multi-step payment activity by calling finish on it; it
 * holds no other state.
 */
package melnelin;

import com.torrelio.ui.service.MultiStepPaymentActivity;

class MultiStepCheckFinishCallback implements OnCompleteListener {
    final MultiStepPaymentActivity activity;

    MultiStepCheckFinishCallback(MultiStepPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.finish();
    }
}
