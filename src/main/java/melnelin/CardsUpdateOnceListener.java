/*
 * One-shot subscriber that waits for a Cards update, then stops listening and opens card info for
 * the id given at construction. Updates of any other kind are ignored.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.ui.home.v_2_1.HomePageActivityNew;
import com.torrelio.util.UpdateKind;

public class CardsUpdateOnceListener extends UpdateSubscriber {
    final long pendingId;
    final HomePageActivityNew activity;

    public CardsUpdateOnceListener(HomePageActivityNew activity, UpdateKind[] kinds, long pendingId) {
        super(kinds);
        this.pendingId = pendingId;
        this.activity = activity;
    }

    @Override
    protected void onUpdate2(UpdateKind kind, Bundle data) {
        if (UpdateKind.Cards == kind) {
            // Unregistering before showing card info keeps a second Cards update from opening the
            // same card again.
            MelneLinApplication.unregisterUpdateListener(this);
            HomePageActivityNew.showCardInfo(activity, pendingId);
        }
    }
}
