/*
 * When the operation it is attached to completes, it asks the application to refresh the favorites
 * data; FavoritesRequestHandler passes one to its base handler.
 */
package melnelin;

import com.torrelio.MelneLinApplication;
import com.torrelio.ui.favoritepayments.FavoritePaymentsActivityNew;
import com.torrelio.util.UpdateKind;

class FavoritesUpdateCallback implements OnCompleteListener {
    final FavoritePaymentsActivityNew activity;

    FavoritesUpdateCallback(FavoritePaymentsActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        MelneLinApplication.update(UpdateKind.Favorites);
    }
}
