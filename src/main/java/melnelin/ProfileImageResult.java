/*
 * Plain carrier for the three bitmaps that one ProfileImageLoadTask passes from buildImages to
 * applyResult.
 */
package melnelin;

import android.graphics.Bitmap;

class ProfileImageResult {

	final ProfileImageLoadTask owner;

	Bitmap avatar;
	Bitmap background;
	Bitmap defaultBackground;

	ProfileImageResult(ProfileImageLoadTask owner) {
		this.owner = owner;
	}
}
