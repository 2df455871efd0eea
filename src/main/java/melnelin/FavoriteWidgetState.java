package melnelin;

import android.graphics.Bitmap;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;

public class FavoriteWidgetState {
    /**
     * The three shared states are built once when the class loads, and that step reads strings
     * through MelneLinApplication. They are mutable, and defaultState and unknownState hold equal
     * values in separate instances.
     */
    public static final FavoriteWidgetState blockedState;
    public static final FavoriteWidgetState defaultState = new FavoriteWidgetState();
    public static final FavoriteWidgetState unknownState;
    public Bitmap icon;
    public int iconRes;
    public long favoriteId;
    public String statusText;

    static {
        defaultState.iconRes = R.drawable.favorites_other;
        defaultState.statusText = MelneLinApplication.getApplicationResources().getString(R.string.appwidget_favorite_not_found);
        unknownState = new FavoriteWidgetState();
        unknownState.iconRes = R.drawable.favorites_other;
        unknownState.statusText = MelneLinApplication.getApplicationResources().getString(R.string.appwidget_favorite_not_found);
        blockedState = new FavoriteWidgetState();
        blockedState.iconRes = R.drawable.favorites_blocked;
        blockedState.statusText = MelneLinApplication.getApplicationResources().getString(R.string.favorite_service_blocked);
    }
}
