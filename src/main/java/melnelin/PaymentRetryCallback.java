/*
 * Completion callback that asks the payment screen to update its content through
 * updateScreenContent.
 */
package melnelin;

import com.torrelio.ui.service.PaymentActionsListener;

public class PaymentRetryCallback implements OnCompleteListener {
    final PaymentActionsListener listener;

    public PaymentRetryCallback(PaymentActionsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
        listener.updateScreenContent();
    }
}
