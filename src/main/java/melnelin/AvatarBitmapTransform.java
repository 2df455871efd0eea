/*
 * Produces avatar bitmaps by combining a source bitmap with a border and a mask. Both are decoded
 * once from drawable resources in the constructor, which must run with a Context before transform
 * can use them.
 */
package melnelin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torrelio.R;

public class AvatarBitmapTransform implements BitmapTransform {
	private final Bitmap borderBitmap;
	private final Bitmap maskBitmap;

	public AvatarBitmapTransform(final Context context) {
		final Resources resources = context.getResources();
		borderBitmap = BitmapFactory.decodeResource(resources, R.drawable.friend_avatar_border);
		maskBitmap = BitmapFactory.decodeResource(resources, R.drawable.friend_avatar_mask);
	}

	@Override
	public Bitmap transform(final Bitmap sourceBitmap) {
		// A null source yields null without the border or mask being used.
		return sourceBitmap == null ? null :
				ContactUtils2.combineBitmaps(borderBitmap, maskBitmap, sourceBitmap);
	}
}
