/*
 * Holds a fixed ImageView together with a volatile int version that starts at 0.
 */
package melnelin;

import android.widget.ImageView;

public class ImageHolder {

	private final ImageView imageView;
	private volatile int version = 0;

	public ImageHolder(final ImageView imageView) {
		this.imageView = imageView;
	}

}
