/*
 * Contract for a drawable wrapper that exposes the wrapped drawable and accepts a tint color, a
 * tint list and a tint mode.
 */
package melnelin;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public interface TintAwareDrawable {
	void setWrappedDrawable(Drawable dr);
	Drawable getWrappedDrawable();
	void setTintList(ColorStateList tint);
	void setTintMode(PorterDuff.Mode tintMode);
	void setTint(int color);
}
