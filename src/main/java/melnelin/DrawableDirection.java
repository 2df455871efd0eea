/*
 * Sets a drawable's layout direction through one static call.
 */
package melnelin;

import android.graphics.drawable.Drawable;

public class DrawableDirection {
    public static void setDrawableDirection(Drawable drawable, int layout) {
        drawable.setLayoutDirection(layout);
    }
}
