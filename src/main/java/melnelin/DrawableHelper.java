/*
 * Static helpers that forward hotspot and tint calls to a Drawable. Tint calls on a
 * TintAwareDrawable go through TintUtils, and all other drawables get them through their own
 * methods. wrap passes GradientDrawable and DrawableContainer instances to DrawableCompat.wrap
 * before tinting and returns any other drawable as it is.
 */
package melnelin;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableHelper {
    public static void setHotspot(Drawable drawable, float x, float y) {
        drawable.setHotspot(x, y);
    }

    public static void setHotspotBounds(Drawable drawable, int left, int top, int right,
                                         int bottom) {
        drawable.setHotspotBounds(left, top, right, bottom);
    }

    public static void setTint(Drawable drawable, int tint) {
        // Tint-aware wrappers are tinted through TintUtils instead of the direct setTint call.
        if(drawable instanceof TintAwareDrawable) {
            TintUtils.setTint(drawable, tint);
        }
        else {
            drawable.setTint(tint);
        }
    }

    /**
     * Uses the same dispatch as setTint: a TintAwareDrawable gets the list through TintUtils, and
     * any other drawable receives it directly.
     */
    public static void setTintList(Drawable drawable, ColorStateList tintList) {
        if(drawable instanceof TintAwareDrawable) {
            TintUtils.setTintList(drawable, tintList);
        }
        else {
            drawable.setTintList(tintList);
        }
    }

    public static void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
        if(drawable instanceof TintAwareDrawable) {
            TintUtils.setTintMode(drawable, tintMode);
        }
        else {
            drawable.setTintMode(tintMode);
        }
    }

    /**
     * Only GradientDrawable and DrawableContainer instances are wrapped. The result may be a
     * different object from the argument, so callers should keep and use the returned drawable.
     */
    public static Drawable wrap(Drawable drawable) {
            return (drawable instanceof  GradientDrawable || drawable instanceof DrawableContainer)?
            DrawableCompat.wrap(drawable)
            : drawable;
    }
}
