/*
 * Applies a newly selected mobile service to the payment form. It records the selection, refreshes
 * the favorite title and the payment action, then sets up the amount field and the phone field's
 * autocomplete from the selected service. A negative selected id counts as nothing selected: the
 * amount is cleared, disabled and shown without errors, and the phone autocomplete values fall
 * back to zero and empty strings.
 */
package melnelin;

import com.torrelio.data.input.ActionSource;
import com.torrelio.data.input.FavoritePayment;
import com.torrelio.data.input.PhoneInputController;
import com.torrelio.data.model.MobileServiceInfo;
import com.torrelio.data.model.ServiceField;
import com.torrelio.data.model.ServiceInfo;
import com.torrelio.ui.service.MobilePaymentActivity;

public class MobileServiceSelectListener implements InputChangeListener
{
    final MobilePaymentActivity activity;
    final MobileServiceInfo serviceInfo;

    public MobileServiceSelectListener(MobilePaymentActivity activity, MobileServiceInfo serviceInfo)
    {
        this.activity = activity;
        this.serviceInfo = serviceInfo;
    }

    @Override
    public boolean onInputChanged(InputField field, ActionSource source)
    {
        ServiceInfo selectedService = (ServiceInfo)field.getSelectedItem();
        // The shared MobileServiceInfo keeps the chosen id, which the isNothingSelected check
        // reads back below.
        serviceInfo.setSelectedId(selectedService.getSelectedId());
        // A default card is ensured before the step (final or not) is decided for the new service.
        activity.payment.ensureDefaultCardSelected();

        if (activity.payment instanceof FavoritePayment)
        {
            FavoritePayment favoritePayment = (FavoritePayment)activity.payment;
            activity.setFavoriteTitle(favoritePayment);
        }

        // Runs after the card and title are set for the new service and before the amount field is
        // touched.
        activity.dispatchPaymentAction();
        InputField amountField = activity.payment.getAmountField();
        // Example: a stored id of -1 disables and clears the amount; an id of 0 or more enables it
        // and prefills it from the service.
        boolean isNothingSelected = serviceInfo.getSelectedIdBoxed() < 0;
        amountField.getController().setDisabled(isNothingSelected);
        ServiceField phoneField = null;
        if (isNothingSelected)
        {
            amountField.setStringValue("");
        }
        else
        {
            PaymentNavigator.prefillFieldFromService(selectedService, amountField);
            // Only the service's "phone" field supplies autocomplete settings; when it is absent,
            // phoneField stays null and the fallbacks below apply.
            phoneField = selectedService.getField("phone");
        }
        // The service field's autocomplete delay, minimum characters, source and insert-to values
        // are stored on the phone input through these four setters.
        MobilePaymentActivity.getPhoneField(activity).setDefaultDate(phoneField == null ? 0 : phoneField.getAutocompleteDelay());
        MobilePaymentActivity.getPhoneField(activity).setScale(phoneField == null ? 0 : phoneField.getAutocompleteMinChars());
        MobilePaymentActivity.getPhoneField(activity).setImageUrl(phoneField == null ? "" : phoneField.getAutocompleteSource());
        MobilePaymentActivity.getPhoneField(activity).setDetailsUrl(phoneField == null ? "" : phoneField.getAutocompleteInsertTo());
        PhoneInputController phoneController = (PhoneInputController) MobilePaymentActivity.getPhoneField(activity).getController();
        // Rebuilt after the four values are set, so the adapter sees the new service's settings.
        phoneController.setupAdapter();
        // Errors are shown only when a service is selected; validate(true) then rechecks the
        // amount under that setting.
        amountField.getController().setShowError(!isNothingSelected);
        amountField.validate(true);
        return false;
    }
}
