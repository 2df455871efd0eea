package melnelin;

import com.torrelio.data.input.ActionSource;
import com.torrelio.data.model.CardToCardServiceInfo;
import com.torrelio.ui.service.CardToCardPaymentActivity;

public class ServiceTypeActionHandler implements InputChangeListener {

    final CardToCardPaymentActivity activity;

    public ServiceTypeActionHandler(CardToCardPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInputChanged(InputField inputField, ActionSource source) {
        String serviceType = inputField.getStringValue();
        long serviceId;
        // Only an exact cisTransferLabel match selects the first id; any other value, null
        // included, selects the Russia transfer id. The flag passed is true here.
        if (CardToCardServiceInfo.cisTransferLabel.equals(serviceType)) {
            serviceId = CardToCardPaymentActivity.getCardToCardServiceId();
        } else {
            serviceId = CardToCardPaymentActivity.getCardFromServiceId();
        }
        CardToCardPaymentActivity.changeServiceIfNeeded(activity, serviceId, true);
        return false;
    }
}
