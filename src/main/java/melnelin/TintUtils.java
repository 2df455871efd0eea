package melnelin;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableWrapperDonut;

/**
 * Tint helpers that act only on drawables implementing TintSupportingDrawable. Any other drawable
 * is silently left unchanged.
 */
public class TintUtils {
    public static void setTint(Drawable drawable, int tint) {
        if (drawable instanceof TintSupportingDrawable) {
            ((TintSupportingDrawable) drawable).setTint(tint);
        }
    }

    public static void setTintList(Drawable drawable, ColorStateList tint) {
        if (drawable instanceof TintSupportingDrawable) {
            ((TintSupportingDrawable) drawable).setTintList(tint);
        }
    }

    public static void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
        if (drawable instanceof TintSupportingDrawable) {
            ((TintSupportingDrawable) drawable).setTintMode(tintMode);
        }
    }

    /**
     * A drawable that is already a DrawableWrapperDonut is returned as is, so wrapping twice never
     * nests wrappers.
     */
    public static Drawable wrap(Drawable drawable) {
        return !(drawable instanceof DrawableWrapperDonut) ? new DrawableWrapperDonut(drawable) : drawable;
    }
}
