/*
 * Forwards a confirmed rename to the card-to-card activity, passing the new name along with the
 * card's current custom name as the old one.
 */
package melnelin;

import com.torrelio.ui.service.CardToCardPaymentActivity;

public class CardNameChangeListener implements CardNameChangeListener2 {

    final CardToCardPaymentActivity activity;

    public CardNameChangeListener(CardToCardPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChangeNameConfirm(CardItem card, String newName) {
        CardToCardPaymentActivity.startTransferRequest(activity, card, newName, card.getCustomName());
    }
}
