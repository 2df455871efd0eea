/*
 * Requests fresh group data on card-related updates. Such a request is held back until a
 * BaseDictionaries update has set the activity's ad-dialog flag.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.ui.home.v_2_1.HomePageActivityNew;
import com.torrelio.util.UpdateKind;

public class HomeCardsUpdateListener extends UpdateSubscriber {
    /**
     * Set when a card update arrives before that flag; several such updates collapse into one
     * deferred request.
     */
    private boolean cardsPending = false;
    final HomePageActivityNew activity;

    public HomeCardsUpdateListener(HomePageActivityNew activity, UpdateKind... kinds) {
        super(kinds);
        this.activity = activity;
    }

    @Override
    protected void onUpdate2(UpdateKind kind, Bundle data) {
        if (kind == UpdateKind.BaseDictionaries) {
            HomePageActivityNew.setAdDialogShown(activity, true);
            // Flushes the deferred request once. Clearing the flag first keeps a later
            // BaseDictionaries update from requesting again.
            if (cardsPending) {
                cardsPending = false;
                HomePageActivityNew.requestGroupData(activity);
            }
        }

        if (kind == UpdateKind.Cards || kind == UpdateKind.MdmCards || kind == UpdateKind.CardsSmsBalance) {

            if (HomePageActivityNew.isAdDialogShown(activity)) {
                HomePageActivityNew.requestGroupData(activity);
            } else {
                cardsPending = true;
            }
        }
    }
}
