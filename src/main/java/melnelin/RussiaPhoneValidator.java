/*
 * Accepts a phone number only when the country detected from its digits is Russia. Non-digit
 * characters are removed first, so spaces, brackets and a leading plus sign do not affect
 * detection. A rejected number also shows an error dialog on the activity, once per call.
 */
package melnelin;

import com.torrelio.R;
import com.torrelio.data.input.Country;
import com.torrelio.ui.service.MobilePaymentActivity;

public class RussiaPhoneValidator implements StringPredicate
{
    final MobilePaymentActivity activity;

    public RussiaPhoneValidator(MobilePaymentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean isValid(String phoneNumber)
    {
        boolean success = true;

        String phoneNumberDigits = TextFormatUtils.stripNonDigits((CharSequence)phoneNumber);
        Country country = PhoneCountryHelper.detectCountry(phoneNumberDigits);
        if (country != Country.Russia)
        {
            DialogHelper.showErrorDialogRes(activity, R.string.payment_mobile_russia_only);
            success = false;
        }

        return success;
    }
}
