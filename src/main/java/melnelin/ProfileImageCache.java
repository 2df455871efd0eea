/*
 * Process-wide holder for the drawer header's avatar, blurred background and blurred default
 * background. loadIfChanged compares the user's avatar string with the last loaded one. When they
 * differ, it cancels any running ProfileImageLoadTask and starts a new one, which writes the
 * bitmaps and the string back into these fields and notifies the single listener. crop cuts a
 * centered region from the square of the shorter side and scales it to the header size.
 */
package melnelin;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.UserInfo;

public class ProfileImageCache {
	/**
	 * Pixel sizes are kept as doubles for the trigonometry in crop and are read once, when the
	 * class loads.
	 */
	private final static double LEFT_MENU_WIDTH = MelneLinApplication.getApplicationResources().getDimensionPixelSize(R.dimen.left_menu_width);
	private final static double LEFT_MENU_HEADER_HEIGHT = MelneLinApplication.getApplicationResources().getDimensionPixelSize(R.dimen.left_menu_header_height);
	private static ProfileImageCache instance;

	Bitmap defaultBackground;
	Bitmap avatarBitmap;
	Bitmap backgroundBitmap;
	/**
	 * Avatar string from the last applied load, compared in loadIfChanged; it is set only when a
	 * load task applies its result.
	 */
	String userPhone;
	private ProfileImageLoadTask loadTask;

	/**
	 * Only one listener is held at a time, and setListener(null) removes it.
	 */
	ProfileChangeListener listener;

	private Drawable placeholder = MelneLinApplication.getApplicationResources().getDrawable(R.drawable.ic_profile_pic);

	public static ProfileImageCache getInstance() {
		if (instance == null) {
			instance = new ProfileImageCache();
		}
		return instance;
	}

	private ProfileImageCache() {
	}

	public void setListener(ProfileChangeListener listener) {
		this.listener = listener;
	}

	public boolean loadIfChanged() {
		boolean changed = false;

		UserInfo userInfo = MelneLinApplication.getUserInfoManager().getUserInfo();
		// With no user info, no load starts and false is returned.
		if (userInfo != null) {
			String avatarPhoto = userInfo.getAvatar();
			if (!TextUtils.equals(avatarPhoto, userPhone)) {
				cancelLoad();
				loadTask = new ProfileImageLoadTask(this, avatarPhoto);
				loadTask.execute(new Void[0]);
				// True tells the caller that new images will arrive later through the listener.
				changed = true;
			}
		}

		return changed;
	}

	/**
	 * Cancels the running image loading task, if any.
	 */
	private void cancelLoad() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	public Drawable getPlaceholder() {
		return placeholder;
	}

	public Bitmap getAvatar() {
		return avatarBitmap;
	}

	public Bitmap getBackground() {
		return backgroundBitmap;
	}

	public Bitmap getDefaultBackground() {
		return defaultBackground;
	}

	Bitmap crop(Bitmap bitmap) {
		// The angle is the header height/width ratio read as radians, because atan undoes tan for
		// ratios below π/2. Its sine and cosine split the shorter side into the crop's height and
		// width.
		double angle = Math.atan(Math.tan(LEFT_MENU_HEADER_HEIGHT / LEFT_MENU_WIDTH));
		double sourceSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
		double finalHeight = Math.sin(angle) * sourceSize;
		double finalWidth = Math.cos(angle) * sourceSize;

		// With a 400 px source and that angle, the crop is about 336 x 216 at offset (31, 91).
		// Both offsets come from the shorter side, so the crop stays inside any source.
		double dx = (sourceSize - finalWidth) / 2, dy = (sourceSize - finalHeight) / 2;

		Bitmap temp = Bitmap.createBitmap(bitmap, (int) dx, (int) dy, (int) finalWidth, (int) finalHeight);
		// The crop is then stretched to exactly the header's pixel size, without filtering.
		return Bitmap.createScaledBitmap(temp, (int) LEFT_MENU_WIDTH, (int) LEFT_MENU_HEADER_HEIGHT, false);
	}
}
