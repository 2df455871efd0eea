/*
 * Starts a payment when a multi-step row of the home list is tapped; other row types are ignored.
 * It resolves the row's service id to a ServiceInfo, then starts a Payment for that service's
 * target with -1, two nulls and an extras bundle.
 */
package melnelin;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torrelio.data.model.ServiceInfo;
import com.torrelio.ui.home.v_2_1.HomePageActivityNew;
import com.torrelio.ui.home.v_2_1.HomePageMainAdapter;
import com.torrelio.ui.service.Operation;

public class HomeMultiStepClickListener implements
        AdapterView.OnItemClickListener {

    final HomePageActivityNew activity;

    public HomeMultiStepClickListener(HomePageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (HomePageActivityNew.getMainAdapter(activity).getItemViewType(position) ==
                HomePageMainAdapter.ViewType.ROW_TYPE_MULTI_STEP.ordinal()) {
            // The id must resolve to a ServiceInfo, because getTarget is called on the result.
            ServiceInfo si = ServiceGroupRegistry.getServiceInfoById(
                    HomePageActivityNew.getMainAdapter(activity).getRowItem(position)
                            .getServiceId());
            Bundle extras = new Bundle();
            // The flag goes to the payment screen in the extras bundle, set to true.
            extras.putBoolean("BUNDLE_WITHOUT_INITIAL_DIALOG", true);
            PaymentNavigator.startServicePayment(activity, si.getTarget(), Operation.Payment, -1L,
                    null, null, extras
            );
        }
    }
}
