/*
 * Runnable that, each time it runs, calls isActionBarShowing on the payment activity it was built
 * with.
 */
package melnelin;

import com.torrelio.ui.service.CommonPaymentActivity;

public class PaymentActivityTask implements Runnable
{
    final CommonPaymentActivity activity;

    public PaymentActivityTask(CommonPaymentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.isActionBarShowing();
    }
}
