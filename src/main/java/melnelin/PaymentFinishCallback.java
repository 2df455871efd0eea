/*
 * Completion callback that finishes the payment screen; the payment request handler passes it to
 * its base class.
 */
package melnelin;

import com.torrelio.ui.service.PaymentActionsListener;

class PaymentFinishCallback implements OnCompleteListener {
    final PaymentActionsListener listener;

    PaymentFinishCallback(PaymentActionsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
        listener.finish();
    }
}
