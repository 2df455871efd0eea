/*
 * On a change to the input, reads the PAN from the activity's card-from field and selects the same
 * value in the payment's card field. It then clears focus and hides the keyboard, and always
 * returns false.
 */
package melnelin;

import com.torrelio.data.input.ActionSource;
import com.torrelio.ui.service.CardToCardPaymentActivity;

public class CardSelectionActionHandler implements InputChangeListener {

    final CardToCardPaymentActivity activity;

    public CardSelectionActionHandler(CardToCardPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInputChanged(InputField inputField, ActionSource source) {
        String pan = CardToCardPaymentActivity.getCardFromField(activity).getStringValue();
        activity.payment.getCardField().selectByValue(pan);
        CardToCardPaymentActivity.clearFocusAndHideKeyboardFor(activity);
        return false;
    }
}
