/*
 * Completion callback that finishes the multi-step payment activity; the cancel request handler
 * passes it to its base class.
 */
package melnelin;

import com.torrelio.ui.service.MultiStepPaymentActivity;

class MultiStepFinishCallback implements OnCompleteListener {
    final MultiStepPaymentActivity activity;

    MultiStepFinishCallback(MultiStepPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.finish();
    }
}
