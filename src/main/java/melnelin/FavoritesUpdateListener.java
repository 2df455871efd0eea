/*
 * Redraws every favorite widget when a Favorites update arrives. It subscribes to the update kinds
 * passed to its constructor and ignores any other kind it receives.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.appwidgets.favorite.FavoriteAppWidget;
import com.torrelio.util.UpdateKind;

public class FavoritesUpdateListener extends UpdateSubscriber {
    final MelneLinApplication application;

    public FavoritesUpdateListener(MelneLinApplication application, UpdateKind... updateKinds) {
        super(updateKinds);
        this.application = application;
    }

    @Override
    protected void onUpdate2(UpdateKind updateKind, Bundle extras) {
        if (updateKind == UpdateKind.Favorites) {
            FavoriteAppWidget
                    .updateAll(MelneLinApplication.getContext());
        }
    }
}
