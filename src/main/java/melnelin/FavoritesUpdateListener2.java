/*
 * Subscribes, through UpdateSubscriber, to the update kinds passed to its constructor and keeps
 * the activity; its onUpdate2 override takes no action for any update.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.ui.favoritepayments.FavoritePaymentsActivityNew;
import com.torrelio.util.UpdateKind;

public class FavoritesUpdateListener2 extends UpdateSubscriber {
    final FavoritePaymentsActivityNew activity;

    public FavoritesUpdateListener2(FavoritePaymentsActivityNew activity, UpdateKind... kinds) {
        super(kinds);
        this.activity = activity;
    }

    @Override
    public void onUpdate2(UpdateKind kind, Bundle data) {}
}
