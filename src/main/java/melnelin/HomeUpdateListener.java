/*
 * Dispatches update kinds to home page refreshes. Insurances notify the card container and in-app
 * ads start the cards task. Base dictionaries reload services and balances, start the balance
 * task, update the MDM card ad texts and populate the insurance ad points. Other kinds do nothing.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.ui.home.v_2_1.HomePageActivityNew;
import com.torrelio.util.UpdateKind;

public class HomeUpdateListener extends UpdateSubscriber {
    final HomePageActivityNew activity;

    public HomeUpdateListener(HomePageActivityNew activity, UpdateKind... kinds) {
        super(kinds);
        this.activity = activity;
    }

    @Override
    protected void onUpdate2(UpdateKind kind, Bundle data) {
        switch (kind) {
            case Insurances:
                HomePageActivityNew.getCardContainer(activity).notifyDataUpdate();
                break;
            case InAppAd:
                HomePageActivityNew.startCardsTask(activity);
                break;
            case BaseDictionaries:
                HomePageActivityNew.loadServicesAndBalances(activity);
                HomePageActivityNew.startBalanceTask(activity);
                HomePageActivityNew.getMdmCardAd(activity).updateTexts();
                HomePageActivityNew.getBinInsuranceAd(activity).populatePoints();
                break;
        }
    }
}
