/*
 * Places a popup just below the status bar and sizes it to the rest of the display, for example a
 * 1920 px display with a 72 px status bar gives offset 72 and height 1848.
 */
package melnelin;

import android.app.Activity;

public class DefaultPopupLayout implements PopupLayoutProvider {
    @Override
    public int getHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels
                - getYOffset(activity);
    }

    @Override
    public int getYOffset(Activity activity) {
        return UiUtils.getStatusBarHeight(activity);
    }
}
