/*
 * Glide model loader that sends local and asset URIs for bitmaps to AvatarBitmapFetcher, so both
 * load as avatar photos. The UriLoader base picks the path and hands other URIs to the wrapped
 * GlideUrl loader.
 */
package melnelin;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.UriLoader;

class AssetBitmapLoader extends UriLoader<Bitmap> {
    public AssetBitmapLoader(Context context, ModelLoader<GlideUrl, Bitmap> uriLoader) {
        super(context, uriLoader);
    }

    @Override
    protected DataFetcher<Bitmap> getLocalUriFetcher(Context context, Uri uri) {
        return new AvatarBitmapFetcher(context, uri);
    }

    @Override
    protected DataFetcher<Bitmap> getAssetPathFetcher(Context context, String assetPath) {
        Uri uri = Uri.parse("file:///android_asset/".concat(assetPath));
        return new AvatarBitmapFetcher(context, uri);
    }
}
