/*
 * Two static entry points that each build a one-off Glide request. One loads a URL string into an
 * ImageView as a bitmap through StringBitmapLoader, BitmapEncoder, both decoders and
 * ImageTransform. The other resolves a contact id string to UserContactInfo and gives it to a
 * ContactViewTarget.
 */
package melnelin;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrelio.data.model.UserContactInfo;

public abstract class GlideLoader {
    public static void loadImage(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context)
                .using(new StringBitmapLoader(context), Bitmap.class)
                .from(String.class)
                .as(Bitmap.class)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .encoder(new BitmapEncoder())
                .decoder(new BitmapDecoder())
                .cacheDecoder(new FileBitmapDecoder())
                .transform(new ImageTransform())
                .placeholder(placeholder)
                .into(imageView);
    }

    public static <T extends View> void loadContactInfo(Context context, String url, ContactViewTarget<T, UserContactInfo> target) {
        Glide.with(context)
                .using(new UserContactLoader(), UserContactInfo.class)
                .from(String.class)
                .as(UserContactInfo.class)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .decoder(new UserContactDecoder())
                .into(target);
    }
}
