package melnelin;

import android.graphics.Bitmap;

/**
 * Maps a source bitmap to a transformed bitmap.
 */
public interface BitmapTransform {
	Bitmap transform(final Bitmap source);
}
