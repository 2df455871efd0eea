/*
 * Runnable that makes the mobile payment screen's content visible and then asks
 * MobilePaymentActivity to prefill the operator.
 */
package melnelin;

import com.torrelio.ui.service.MobilePaymentActivity;

public class MobilePaymentInitTask implements Runnable
{
    final MobilePaymentActivity activity;

    public MobilePaymentInitTask(MobilePaymentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        UiUtils.setVisible(activity, android.R.id.content, true);
        MobilePaymentActivity.prefillOperator(activity);
    }
}
