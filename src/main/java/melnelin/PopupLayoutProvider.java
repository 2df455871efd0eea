/*
 * Supplies a popup's height and its offset from the top, in pixels, computed for a given activity.
 */
package melnelin;

import android.app.Activity;

public interface PopupLayoutProvider {

    public int getHeight(Activity buttonClick);

    public int getYOffset(Activity buttonClick);

}
