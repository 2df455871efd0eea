/*
 * Adjusts the card-to-card form to the type of the chosen card. Unless the screen is a favorite
 * operation, it shows or hides the custom name field. Except for type 1 and for cards matching no
 * branch, it switches the service with changeServiceIfNeeded and selects a transfer type label.
 * Focus is cleared and the keyboard hidden at the end in every case.
 */
package melnelin;

import com.torrelio.data.model.CardToCardServiceInfo;
import com.torrelio.ui.service.CardToCardPaymentActivity;
import com.torrelio.util.MdmUtils;

public class CardStatusChangeHandler implements ResultCallback {

    final CardToCardPaymentActivity activity;

    public CardStatusChangeHandler(CardToCardPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(CardItem card) {
        // Type 1 only enables and shows the name field (disableAndHide(false)); the service and
        // transfer type are left as they are.
        if (card.getType() == 1) {
            if (!activity.isFavoriteOperation()) {
                CardToCardPaymentActivity.getCustomNameField(activity).getController().disableAndHide(false);
            }
        } else if (card.getType() == 2) {
            if (!activity.isFavoriteOperation()) {
                CardToCardPaymentActivity.getCustomNameField(activity).getController().disableAndHide(true);
            }
            long serviceId;
            // Type 2 always ends with the russia transfer label: mdm cards get the cash-out id,
            // other cards the cash-in id.
            if (MdmUtils.isMdmBranded(card)) {
                serviceId = CardToCardPaymentActivity.getCashOutServiceId();
            } else {
                serviceId = CardToCardPaymentActivity.getCashInServiceId();
            }
            CardToCardPaymentActivity.changeServiceIfNeeded(activity, serviceId, false);
            CardToCardPaymentActivity.getTransferTypeField(activity).selectByValue(CardToCardServiceInfo.russiaTransferLabel);
        } else {
            // Any type other than 1 or 2 lands here, and the name field is hidden, as it is for
            // type 2.
            if (!activity.isFavoriteOperation()) {
                CardToCardPaymentActivity.getCustomNameField(activity).getController().disableAndHide(true);
            }
            long serviceId;
            // The order of checks matters: MDM branding beats service-id membership, and the first
            // id set beats the second. For example, an unbranded card whose service id is in both
            // sets gets the card-to-card id and the CIS label. An unbranded card in neither set
            // leaves the service and transfer type unchanged.
            if (MdmUtils.isMdmBranded(card)) {
                serviceId = CardToCardPaymentActivity.getOwnCardServiceId();
                CardToCardPaymentActivity.changeServiceIfNeeded(activity, serviceId, false);
                CardToCardPaymentActivity.getTransferTypeField(activity).selectByValue(CardToCardServiceInfo.russiaTransferLabel);
            } else if (CardToCardPaymentActivity.getFirstServiceIds().contains(card.getServiceId())) {
                serviceId = CardToCardPaymentActivity.getCardToCardServiceId();
                CardToCardPaymentActivity.changeServiceIfNeeded(activity, serviceId, false);
                CardToCardPaymentActivity.getTransferTypeField(activity).selectByValue(CardToCardServiceInfo.cisTransferLabel);
            } else if (CardToCardPaymentActivity.getSecondServiceIds().contains(card.getServiceId())) {
                serviceId = CardToCardPaymentActivity.getCardFromServiceId();
                CardToCardPaymentActivity.changeServiceIfNeeded(activity, serviceId, false);
                CardToCardPaymentActivity.getTransferTypeField(activity).selectByValue(CardToCardServiceInfo.russiaTransferLabel);
            }
        }
        // Runs after every branch, including the one where nothing matched.
        CardToCardPaymentActivity.clearFocusAndHideKeyboardFor(activity);
    }
}
