/*
 * Checks each newly chosen card against the acquiring type. When acquiring is RAIFFEISEN, a card
 * that needs a CVV is refused: the selection is reset to CardInfo.ZERO_ID and an info dialog asks
 * the user to add a card.
 */
package melnelin;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.ActionSource;
import com.torrelio.data.model.CardInfo;
import com.torrelio.ui.creditcard.AcquiringType;
import com.torrelio.ui.service.CommonPaymentActivity;

public class RaiffeisenCardActionHandler implements InputChangeListener {

    final CommonPaymentActivity activity;

    public RaiffeisenCardActionHandler(CommonPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInputChanged(InputField inputField, ActionSource source) {
        // The CVV is cleared on every change, before the check, so a value typed for the previous
        // card never carries over.
        activity.payment.getCvvField().setValue("");
        // The selected item must be a CardInfo, or this cast throws ClassCastException.
        CardInfo card = (CardInfo) inputField.getSelectedItem();
        if (card.isCvvRequired() && MelneLinApplication.getPreferencesManager().getAcquiringType() == AcquiringType.RAIFFEISEN) {
            activity.payment.getCardField().selectByValue(CardInfo.ZERO_ID);
            DialogHelper.showInfoDialogDefault(activity, CommonPaymentActivity.getLinkCardDialogId(), R.string.dialog_title_info, R.string.payment_error_add_card);
            // Returns true only on this rejection path; every other change returns false.
            return true;
        }
        return false;
    }
}
