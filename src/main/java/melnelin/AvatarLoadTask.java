/*
 * Loads a contact photo for the URI string held in phone, runs it through the BitmapTransform, and
 * shows the result or a default avatar in the ImageView.
 */
package melnelin;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.torrelio.R;

final class AvatarLoadTask extends ExecutableTask {

    final String phone;

    final BitmapTransform transformer;

    final ImageView imageView;

    AvatarLoadTask(String phone, BitmapTransform transformer, ImageView imageView) {
        this.phone = phone;
        this.transformer = transformer;
        this.imageView = imageView;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadBitmap((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object bitmap) {
        showAvatar((Bitmap) bitmap);
    }

    /**
     * Any exception from the photo lookup or the transform is swallowed and gives null. The
     * transform runs only when a photo was found.
     */
    protected Bitmap loadBitmap(Void... voids) {
        Bitmap result = null;
        try {
            Bitmap avatar = ContactUtils2.loadPhoto(phone);
            if (avatar != null) {
                result = transformer.transform(avatar);
            }
        } catch (Exception e) {
            //ignore
        }
        return result;
    }

    /**
     * A null ImageView makes this do nothing. A null bitmap shows ic_avatar_default instead.
     */
    protected void showAvatar(Bitmap result) {
        if (result != null && imageView != null) {
            imageView.setImageBitmap(result);
        } else if (imageView != null) {
            imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.ic_avatar_default));
        }
    }
}
