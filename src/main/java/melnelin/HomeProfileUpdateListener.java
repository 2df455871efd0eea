/*
 * Maps update kinds to home page work. A multi-step payments update starts the balance task. A
 * profile update requests group data, refreshes the card container and shows the identification
 * dialog, in that order. Other kinds do nothing.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.ui.home.v_2_1.HomePageActivityNew;
import com.torrelio.util.UpdateKind;

public class HomeProfileUpdateListener extends UpdateSubscriber {
    final HomePageActivityNew activity;

    public HomeProfileUpdateListener(HomePageActivityNew activity, UpdateKind... kinds) {
        super(kinds);
        this.activity = activity;
    }

    @Override
    public void onUpdate2(UpdateKind kind, Bundle data) {
        switch (kind) {
            case MultiStepPayments:
                HomePageActivityNew.startBalanceTask(activity);
                break;

            case Profile:
                HomePageActivityNew.requestGroupData(activity);
                HomePageActivityNew.refreshCardContainer(activity);
                HomePageActivityNew.showIdentificationDialog(activity);
                break;
        }
    }
}
