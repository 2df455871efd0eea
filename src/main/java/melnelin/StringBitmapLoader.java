package melnelin;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class StringBitmapLoader implements ModelLoader<String, Bitmap> {
    private AssetBitmapLoader loader;

    public StringBitmapLoader(Context context) {
        // Delegates to an AssetBitmapLoader backed by the registered UriModel-to-Bitmap loader.
        loader = new AssetBitmapLoader(context,
                ImageLoader.buildModelLoader(UriModel.class, Bitmap.class, context));
    }

    @Override
    public DataFetcher<Bitmap> buildLoadData(String string, int w, int h) {
        // Strings become Uris so one loader serves both; w and h pass through.
        Uri uri = TextFormatUtils.toUri(string);
        return loader.buildLoadData(uri, w, h);
    }
}
