/*
 * Request callback for a payment activity: when its requests start, the base handling runs first
 * and then the activity initializes itself from its launching intent.
 */
package melnelin;

import com.torrelio.ui.service.CommonPaymentActivity;

public class ActivityInitTask extends RequestCallbackBase
{
    final CommonPaymentActivity activity;

    public ActivityInitTask(final CommonPaymentActivity activity)
    {
        super(activity, null);
        this.activity = activity;
    }

    @Override
    public void onRequestsStarted()
    {
        super.onRequestsStarted();
        activity.initFromIntent();
    }
}
