/*
 * Completion callback that has the payment screen refresh and then finish through its
 * refreshAndFinish method.
 */
package melnelin;

import com.torrelio.ui.service.PaymentActionsListener;

public class PaymentGoBackCallback implements OnCompleteListener {
    final PaymentActionsListener listener;

    public PaymentGoBackCallback(PaymentActionsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
        listener.refreshAndFinish();
    }
}
