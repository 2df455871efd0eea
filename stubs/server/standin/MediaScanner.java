/*
 * Stand-in of the phone's media scanner: Robolectric's keeps the scanned paths and never calls
 * back; the phone's scanner indexes each file in the media store (Media) and tells the caller its address.
 */
package standin;

import android.content.ContentUris;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

@Implements(MediaScannerConnection.class)
public class MediaScanner extends ShadowMediaScannerConnection {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
        // each file scanned gets its number in the media store
        for (int i = 0; callback != null && paths != null && i < paths.length; i++) {
            callback.onScanCompleted(paths[i], ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), Media.add(new File(paths[i]))));
        }
    }
}
