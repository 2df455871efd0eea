/*
 * Runnable that, when run, lets the payment screen either offer to add the payment to favorites or
 * finish.
 */
package melnelin;

import com.torrelio.ui.service.PaymentActionsListener;

public class PaymentDeferredRunnable implements Runnable {
    final PaymentActionsListener listener;

    public PaymentDeferredRunnable(PaymentActionsListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.showAddToFavoritesOrFinish();
    }
}
