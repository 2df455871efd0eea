/*
 * Decodes a file from the disk cache into a full-size bitmap for Glide, ignoring the requested
 * width and height.
 */
package melnelin;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class FileBitmapDecoder implements ResourceDecoder<File, Bitmap> {
    @Override
    public Resource<Bitmap> decode(File file, int inputWidth, int inputHeight) throws FileNotFoundException {
        // A missing file throws FileNotFoundException here, before the try, so there is no stream
        // to close.
        FileInputStream fis = new FileInputStream(file);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(fis);
        } finally {
            // The stream is closed whether or not decoding throws, and a failure to close is
            // swallowed so it can't replace the decode result or its exception.
            try {
                fis.close();
            } catch (IOException ignored) {
            }
        }
        return new SimpleResource<>(bitmap);
    }

    @Override
    public String getId() {
        return "FileToBitmapResourceDecoder";
    }
}
