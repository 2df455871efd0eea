package melnelin;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

class AssetBitmapLoader extends AbstractUriLoader<Bitmap> {
    public AssetBitmapLoader(Context context, ModelLoader<UriModel, Bitmap> uriLoader) {
        super(context, uriLoader);
    }

    @Override
    protected DataFetcher<Bitmap> getFetcher(Context context, Uri uri) {
        return new AvatarBitmapFetcher(context, uri);
    }

    @Override
    protected DataFetcher<Bitmap> getFetcher(Context context, String assetPath) {
        Uri uri = Uri.parse("file:///android_asset/".concat(assetPath));
        return new AvatarBitmapFetcher(context, uri);
    }
}
