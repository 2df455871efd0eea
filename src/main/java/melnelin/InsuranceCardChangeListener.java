/*
 * Shows the new-card number field only while the attach-card entry is selected in the card field:
 * any other selected card, compared by id with CardInfo.ATTACH_CARD, disables and hides that
 * field. onInputChanged always returns false.
 */
package melnelin;

import com.torrelio.data.input.ActionSource;
import com.torrelio.data.model.CardInfo;
import com.torrelio.ui.service.InsurancePaymentActivity;

public class InsuranceCardChangeListener implements InputChangeListener
{
    final InsurancePaymentActivity activity;

    public InsuranceCardChangeListener(InsurancePaymentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onInputChanged(InputField field, ActionSource source)
    {
        CardInfo selectedCard = (CardInfo)field.getSelectedItem();
        InsurancePaymentActivity.getNewCardOnlyNumber(activity).getCardNumberField().getController().disableAndHide(selectedCard.getId() != CardInfo.ATTACH_CARD.getId());
        return false;
    }
}
