/*
 * Result handler that, on any activity result, asks the application to broadcast a Favorites
 * update.
 */
package melnelin;

import android.content.Intent;

import com.torrelio.MelneLinApplication;
import com.torrelio.ui.home.v_2_1.HomePageActivityNew;
import com.torrelio.util.UpdateKind;

public class FavoritesResultListener extends ResultHandler {
    final HomePageActivityNew activity;

    public FavoritesResultListener(HomePageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void handleResult(int resultCode, Intent data) {
        // Runs for every result code, cancellation included, and never reads the returned intent.
        MelneLinApplication.update(UpdateKind.Favorites);
    }
}
