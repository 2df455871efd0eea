/*
 * When the toggle is on, switches to the own-card service. When it is off, the service follows the
 * transfer type field: the CIS label picks the card-to-card id, and any other value, null
 * included, picks the card-from id. The flag passed to changeServiceIfNeeded is false in both
 * cases.
 */
package melnelin;

import com.torrelio.data.model.CardToCardServiceInfo;
import com.torrelio.ui.service.CardToCardPaymentActivity;

public class ServiceToggleListener implements ToggleListener {

    final CardToCardPaymentActivity activity;

    public ServiceToggleListener(CardToCardPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(boolean checked) {
        if (checked) {
            long serviceId = CardToCardPaymentActivity.getOwnCardServiceId();
            CardToCardPaymentActivity.changeServiceIfNeeded(activity, serviceId, false);
        } else {
            String serviceType = CardToCardPaymentActivity.getTransferTypeField(activity).getStringValue();
            long serviceId;
            if (CardToCardServiceInfo.cisTransferLabel.equals(serviceType)) {
                serviceId = CardToCardPaymentActivity.getCardToCardServiceId();
            } else {
                serviceId = CardToCardPaymentActivity.getCardFromServiceId();
            }

            CardToCardPaymentActivity.changeServiceIfNeeded(activity, serviceId, false);
        }
    }
}
