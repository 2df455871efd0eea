/*
 * Listens for the update kinds passed in and refreshes the payment's card field. CardsSmsBalance
 * only invalidates the existing spinner, while Cards reloads the user's card list. Nothing happens
 * while payment is null or for any other kind.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.ui.service.CommonPaymentActivity;
import com.torrelio.util.UpdateKind;

public class CommonPaymentUpdateListener extends UpdateSubscriber {

    final CommonPaymentActivity activity;

    public CommonPaymentUpdateListener(CommonPaymentActivity activity, UpdateKind... kinds) {
        super(kinds);
        this.activity = activity;
    }

    @Override
    protected void onUpdate2(UpdateKind kind, Bundle data) {
        if (activity.payment != null) {
            if (kind == UpdateKind.CardsSmsBalance) {// updating service cards
                activity.payment.getCardField().getController().invalidateSpinner();
            } else if (kind == UpdateKind.Cards) {
                activity.payment.loadUserCards();
            }
        }
    }
}
