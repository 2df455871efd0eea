/*
 * Closes the favorite widget configuration screen: when the completion callback fires, it calls
 * finish on the activity passed in at construction.
 */
package melnelin;

import com.torrelio.appwidgets.favorite.FavoriteAppWidgetConfigureActivity;

public class FavoriteConfigureFinisher implements OnCompleteListener {
    final FavoriteAppWidgetConfigureActivity activity;

    public FavoriteConfigureFinisher(FavoriteAppWidgetConfigureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        this.activity.finish();
    }
}
