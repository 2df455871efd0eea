/*
 * Update subscriber for the payment screen that reacts to each update of the kinds it was built
 * with. It shows the blocked-service state when the account check reports the account missing.
 * Otherwise it dispatches the payment action, but only when the screen cannot go back.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.ui.service.PaymentActionsListener;
import com.torrelio.util.UpdateKind;

public class PaymentStateUpdateListener extends UpdateSubscriber {
    final PaymentActionsListener listener;

    public PaymentStateUpdateListener(PaymentActionsListener listener, UpdateKind... listenKinds) {
        super(listenKinds);
        this.listener = listener;
    }

    @Override
    protected void onUpdate2(UpdateKind updateKind, Bundle bundle) {
        if (PaymentActionsListener.checkAccountMissing(listener)) {
            listener.showServiceBlocked();
        } else if (!listener.canGoBack()) {
            listener.dispatchPaymentAction();
        }
    }
}
