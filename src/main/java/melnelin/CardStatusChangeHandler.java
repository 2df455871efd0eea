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
        // Type 1 only shows the custom name field; the service and transfer type stay as they
        // were.
        if (card.getType() == 1) {
            // In template mode the custom name field keeps its current state.
            if (!activity.isTemplateMode()) {
                CardToCardPaymentActivity.getCustomNameField(activity).getController().disableAndHide(false);
            }
        } else if (card.getType() == 2) {
            if (!activity.isTemplateMode()) {
                CardToCardPaymentActivity.getCustomNameField(activity).getController().disableAndHide(true);
            }
            int serviceId;
            // Type 2 always ends with the russia transfer label: mdm cards get the cash-out id,
            // other cards the card cash-out id.
            if (MdmUtils.isMdmCard(card)) {
                serviceId = CardToCardPaymentActivity.getCashOutServiceId();
            } else {
                serviceId = CardToCardPaymentActivity.getCardCashOutServiceId();
            }
            CardToCardPaymentActivity.changeServiceIfNeeded(activity, serviceId, false);
            CardToCardPaymentActivity.getTransferTypeField(activity).selectByValue(CardToCardServiceInfo.russiaTransferLabel);
        } else {
            if (!activity.isTemplateMode()) {
                CardToCardPaymentActivity.getCustomNameField(activity).getController().disableAndHide(true);
            }
            int serviceId;
            // Order matters: an mdm card is matched before the service-id lists are checked. If no
            // branch matches, the service is left unchanged.
            if (MdmUtils.isMdmCard(card)) {
                serviceId = CardToCardPaymentActivity.sendFavoriteRequest();
                CardToCardPaymentActivity.changeServiceIfNeeded(activity, serviceId, false);
                CardToCardPaymentActivity.getTransferTypeField(activity).selectByValue(CardToCardServiceInfo.russiaTransferLabel);
            } else if (CardToCardPaymentActivity.getCisServiceIds().contains(card.getServiceId())) {
                serviceId = CardToCardPaymentActivity.dismissProgressOverlay();
                CardToCardPaymentActivity.changeServiceIfNeeded(activity, serviceId, false);
                CardToCardPaymentActivity.getTransferTypeField(activity).selectByValue(CardToCardServiceInfo.cisTransferLabel);
            } else if (CardToCardPaymentActivity.applyInputBundles().contains(card.getServiceId())) {
                serviceId = CardToCardPaymentActivity.showLandingScreen();
                CardToCardPaymentActivity.changeServiceIfNeeded(activity, serviceId, false);
                CardToCardPaymentActivity.getTransferTypeField(activity).selectByValue(CardToCardServiceInfo.russiaTransferLabel);
            }
        }
        // Runs for every card type, including those that changed nothing.
        CardToCardPaymentActivity.clearFocusAndHideKeyboardFor(activity);
    }
}
