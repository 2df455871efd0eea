/*
 * Input listener that acts like pressing pay when the user changes the field; changes from any
 * other ActionSource do nothing. onInputChanged always returns false.
 */
package melnelin;

import com.torrelio.data.input.ActionSource;
import com.torrelio.ui.service.MultiStepPaymentActivity;

public class MultiStepNextListener implements InputChangeListener
{
    final MultiStepPaymentActivity activity;

    public MultiStepNextListener(MultiStepPaymentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onInputChanged(InputField field, ActionSource source)
    {
        if (source == ActionSource.User)
        {
            // A null view is passed because no real button was clicked.
            activity.payButtonClickListener.onClick(null);
        }
        return false;
    }
}
