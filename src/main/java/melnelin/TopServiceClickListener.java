/*
 * Handles a tap on a top service. It resolves the service's ServiceInfo, records an analytics
 * event labelled with the service's localized text, then starts a payment for the target.
 */
package melnelin;

import com.torrelio.R;
import com.torrelio.data.model.ServiceInfo;
import com.torrelio.data.model.ServiceTarget;
import com.torrelio.ui.home.v_2_1.HomePageActivityNew;
import com.torrelio.ui.service.Operation;

public class TopServiceClickListener implements ServiceTargetSelectCallback {
    final HomePageActivityNew activity;

    public TopServiceClickListener(HomePageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onTargetSelected(int index, ServiceTarget target) {
        ServiceInfo info = ServiceGroupRegistry.resolveServiceInfo(target);

        activity.trackEvent(
                R.string.analytics_group_top_services,
                R.string.analytics_event_top_services,
                LocalizationManager.getInstance().getText(info));

        // Always uses Operation.Payment with -1 and no result handler; the tapped index is not
        // passed on.
        PaymentNavigator.startServicePayment(activity, target, Operation.Payment, -1, null, null);
    }
}
