package melnelin;

import android.content.res.Resources;

import com.torrelio.MelneLinApplication;

/**
 * The theme's colours as values, for views and screens that set them in code. Read from the
 * application resources when first used.
 */
public final class ThemeColors {
    private static final Resources resources = MelneLinApplication.getApplicationResources();

    /**
     * The theme's colorPrimary, which the action bar shows.
     */
    public static final int actionBarColor = resources.getColor(R.color.main_white);
    public static final int actionBarTitleColor = resources.getColor(R.color.actionbar_title);
    /**
     * The theme's window background.
     */
    public static final int backgroundColor = resources.getColor(R.color.app_background_screen);

    private ThemeColors() {
    }
}
