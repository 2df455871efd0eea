/*
 * Completion listener that, when its work completes, calls MultiStepPaymentActivity.retryCheck for
 * its activity with true.
 */
package melnelin;

import com.torrelio.ui.service.MultiStepPaymentActivity;

public class MultiStepStartListener implements OnCompleteListener
{
    final MultiStepPaymentActivity activity;

    public MultiStepStartListener(MultiStepPaymentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onComplete()
    {
        MultiStepPaymentActivity.retryCheck(activity, true);
    }
}
