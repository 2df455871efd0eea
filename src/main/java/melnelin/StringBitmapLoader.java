/*
 * Glide model loader that turns a string into a URI and passes it to an AssetBitmapLoader. That
 * loader sends local and asset URIs to the avatar fetcher and other URIs to Glide's URL loader.
 */
package melnelin;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

public class StringBitmapLoader implements ModelLoader<String, Bitmap> {
    private AssetBitmapLoader loader;

    public StringBitmapLoader(Context context) {
        // Delegates to an AssetBitmapLoader backed by the registered GlideUrl-to-Bitmap loader.
        loader = new AssetBitmapLoader(context,
                Glide.buildModelLoader(GlideUrl.class, Bitmap.class, context));
    }

    @Override
    public DataFetcher<Bitmap> getResourceFetcher(String string, int w, int h) {
        Uri uri = TextFormatUtils.toUri(string);
        // The width and height are passed through unchanged to the delegate loader.
        return loader.getResourceFetcher(uri, w, h);
    }
}
