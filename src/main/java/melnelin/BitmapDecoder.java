/*
 * Glide decoder that wraps a bitmap it is given in a resource as it is, ignoring the requested
 * width and height.
 */
package melnelin;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import android.graphics.Bitmap;

class BitmapDecoder implements ResourceDecoder<Bitmap, Bitmap> {
    @Override
    public Resource<Bitmap> decode(Bitmap bitmap, int inputWidth, int inputHeight) {
        return new SimpleResource<>(bitmap);
    }

    @Override
    public String getId() {
        // Glide uses this id as part of its cache key, so it must stay stable.
        return "BitmapToBitmapResourceDecoder";
    }
}
