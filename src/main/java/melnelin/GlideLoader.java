package melnelin;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrelio.data.model.UserContactInfo;

public abstract class GlideLoader {
    public static void loadImage(Context context, String url, int placeholder, ImageView imageView) {
        // Bitmaps are decoded and transformed, and the transformed result is cached on disk
        // through BitmapEncoder. The placeholder shows until the load finishes.
        ImageLoader.with(context)
                .register(new StringBitmapLoader(context), Bitmap.class)
                .model(String.class)
                .resourceType(Bitmap.class)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .encoder(new BitmapEncoder())
                .decoder(new BitmapDecoder())
                .sourceDecoder(new FileBitmapDecoder())
                .transform(new ImageTransform())
                .placeholder(placeholder)
                .into(imageView);
    }

    public static <T extends View> void loadContactInfo(Context context, String url, ContactViewTarget<T, UserContactInfo> target) {
        // The url string reaches UserContactLoader as a contact id. Contact info is never written
        // to disk, so no encoder is set.
        ImageLoader.with(context)
                .register(new UserContactLoader(), UserContactInfo.class)
                .model(String.class)
                .resourceType(UserContactInfo.class)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .decoder(new UserContactDecoder())
                .into(target);
    }
}
