/*
 * Callback that receives a BitmapDrawable once one is ready.
 */
package melnelin;

import android.graphics.drawable.BitmapDrawable;

public interface DrawableCallback {
	void onDrawableReady(final BitmapDrawable drawable);
}
