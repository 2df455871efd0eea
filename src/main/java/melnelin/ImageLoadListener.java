/*
 * Glide listener for the banner image that hides the panel's progress view once the bitmap is
 * ready.
 */
package melnelin;

import android.graphics.Bitmap;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ImageLoadListener implements RequestListener<String, Bitmap> {

	final LandingBannerPanel activity;

	ImageLoadListener(LandingBannerPanel activity) {
		this.activity = activity;
	}

	@Override
	public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
		// Returning false leaves failure handling to Glide; this listener does not touch the
		// progress view here.
		return false;
	}

	@Override
	public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
		UiUtils.setVisible(activity.imageProgress, false);
		// False lets Glide still put the bitmap into the target view after the spinner is hidden.
		return false;
	}
}
