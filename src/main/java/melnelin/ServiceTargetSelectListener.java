/*
 * Opens the payment screen for a picked service. It builds the payment intent from the target plus
 * the activity's operation and defaults, then starts it for a result under the activity's request
 * code.
 */
package melnelin;

import android.content.Intent;

import com.torrelio.data.model.ServiceTarget;
import com.torrelio.ui.service.ServicesListActivity;

public class ServiceTargetSelectListener implements ServiceTargetSelectCallback {
    final ServicesListActivity activity;

    public ServiceTargetSelectListener(final ServicesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTargetSelected(final int position, final ServiceTarget target) {
        Intent intent = PaymentNavigator.buildPaymentIntent(
                activity,
                target,
                ServicesListActivity.getOperation(activity),
                -1L,
                ServicesListActivity.getDefaults(activity),
                null);
        activity.startActivityForResult(intent, ServicesListActivity.getRequestCode());
    }
}
