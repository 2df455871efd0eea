/*
 * Input listener that reports every change of its field, from any source, to
 * MobilePaymentActivity.onPhoneNumberChanged and always returns false.
 */
package melnelin;

import com.torrelio.data.input.ActionSource;
import com.torrelio.ui.service.MobilePaymentActivity;

public class MobilePaymentNextListener implements InputChangeListener
{
    final MobilePaymentActivity activity;

    public MobilePaymentNextListener(MobilePaymentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onInputChanged(InputField field, ActionSource source)
    {
        MobilePaymentActivity.onPhoneNumberChanged(activity);
        return false;
    }
}
