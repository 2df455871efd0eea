/*
 * Turns a group selection on the home page into a group payment started from the activity.
 */
package melnelin;

import com.torrelio.data.model.GroupTarget;
import com.torrelio.ui.home.v_2_1.HomePageActivityNew;
import com.torrelio.ui.service.Operation;

public class GroupOperationListener implements GroupSelectListener {
    final HomePageActivityNew activity;

    public GroupOperationListener(HomePageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupSelected(int position, GroupTarget group, Operation op, ResultHandler listener) {
        // The selected position is not forwarded. Fixed values -1 and null are passed instead, and
        // the caller's result handler is passed through unchanged.
        PaymentNavigator.startGroupPayment(activity, group, op, -1, listener, null);
    }
}
