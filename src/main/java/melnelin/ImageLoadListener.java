package melnelin;

import android.graphics.Bitmap;

/**
 * Hides the panel's progress view once a bitmap arrives; the exception callback leaves it as it
 * is.
 */
class ImageLoadListener implements adg<String, Bitmap> {

	final LandingBannerPanel activity;

	ImageLoadListener(LandingBannerPanel activity) {
		this.activity = activity;
	}

	@Override
	public boolean a(Exception e, String model, aee<Bitmap> target, boolean isFirstResource) {
		return false;
	}

	@Override
	public boolean a(Bitmap resource, String model, aee<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
		UiUtils.setVisible(activity.imageProgress, false);
		return false;
	}
}
