/*
 * Hands back the given drawable as the same instance, unchanged.
 */
package melnelin;

import android.graphics.drawable.Drawable;

public class DrawableUtils {
    public static Drawable wrapDrawable(Drawable drawable) {
        return drawable;
    }
}
