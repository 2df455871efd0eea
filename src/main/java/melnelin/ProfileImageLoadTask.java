/*
 * Background job that builds the drawer header images for ProfileImageCache. buildImages decodes
 * and blurs the default picture, reusing the cache's copy when one exists. It also decodes the
 * Base64 avatar string held in phoneNumber and blurs a crop of it as the background. applyResult
 * then stores all three bitmaps and the string in the cache and notifies its listener.
 */
package melnelin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;

class ProfileImageLoadTask extends ExecutableTask {

	final ProfileImageCache owner;

	private String phoneNumber;

	public ProfileImageLoadTask(ProfileImageCache owner, String phoneNumber) {
		this.owner = owner;
		this.phoneNumber = phoneNumber;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return buildImages((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyResult((ProfileImageResult) result);
	}

    protected ProfileImageResult buildImages(Void... unused) {
	    ProfileImageResult result = new ProfileImageResult(this);

	    // The default background is built only until a finished load has stored one in the cache;
	    // later tasks pass the stored bitmap along.
	    if (owner.defaultBackground == null) {
		    Bitmap defaultBackground = BitmapFactory.decodeResource(MelneLinApplication.getApplicationResources(), R.drawable.ic_profile_pic);
		    result.defaultBackground = ImageUtils.blurBitmap(owner.crop(defaultBackground), 2, 10);
	    } else {
		    result.defaultBackground = owner.defaultBackground;
	    }

	    // A null or empty string leaves avatar and background null, so the controller shows the
	    // placeholder and the default background.
	    if (!TextUtils.isEmpty(this.phoneNumber)) {
		    result.avatar = ImageUtils.decodeBase64Bitmap(this.phoneNumber);
		    result.background = ImageUtils.blurBitmap(owner.crop(result.avatar), 2, 10);
	    }

	    return result;
    }

	protected void applyResult(ProfileImageResult result) {
		super.onPostExecute(result);
		// Storing the string makes the next loadIfChanged with the same avatar return false and
		// start no new task.
		owner.userPhone = this.phoneNumber;
		owner.avatarBitmap = result.avatar;
		owner.backgroundBitmap = result.background;
		owner.defaultBackground = result.defaultBackground;

		if (owner.listener != null) {
			owner.listener.onProfileChanged();
		}
	}
}
