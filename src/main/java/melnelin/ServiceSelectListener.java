/*
 * Starts the payment screen for a picked service target: the intent is built with the group list's
 * operation and stored defaults, then launched for a result under REQ_SERVICE_PAYMENT, which
 * returns to the group list activity.
 */
package melnelin;

import android.content.Intent;

import com.torrelio.data.model.ServiceTarget;
import com.torrelio.ui.service.GroupListActivity;

public class ServiceSelectListener implements ServiceTargetSelectCallback
{
    final GroupListActivity activity;

    public ServiceSelectListener(GroupListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTargetSelected(int position, ServiceTarget target)
    {
        Intent intent = PaymentNavigator.buildPaymentIntent(activity, target, GroupListActivity.getOperation(activity), -1L, activity.defaults, null);
        activity.startActivityForResult(intent, GroupListActivity.REQ_SERVICE_PAYMENT);
    }
}
