/*
 * Writes a bitmap to Glide's disk cache as PNG when it has an alpha channel and as JPEG at quality
 * 90 otherwise.
 */
package melnelin;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.OutputStream;

class BitmapEncoder implements ResourceEncoder<Bitmap> {
    @Override
    public boolean encode(Resource<Bitmap> source, OutputStream os) {
        Bitmap bitmap = source.get();
        Bitmap.CompressFormat format = getFormat(bitmap);
        bitmap.compress(format, /*quality*/ 90, os);
        return true;
    }

    /**
     * PNG keeps transparency that JPEG would drop, so opaque bitmaps get the smaller JPEG output.
     */
    private Bitmap.CompressFormat getFormat(Bitmap bitmap) {
        return bitmap.hasAlpha()
                ? Bitmap.CompressFormat.PNG
                : Bitmap.CompressFormat.JPEG;
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache key; changing it means earlier cache entries are no
        // longer matched.
        return "BitmapEncoder.com.bumptech.glide.load.resource.bitmap";
    }
}
