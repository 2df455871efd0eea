/*
 * Deferred task that, when run, loads the image at the stored Uri into the cropping activity,
 * passing the fixed argument 2.
 */
package melnelin;

import android.net.Uri;

import com.torrelio.ui.imagechooser.ImageChooserCroppingActivity;

public class ImageCropRunnable implements Runnable {
    final ImageChooserCroppingActivity activity;
    final Uri uri;

    public ImageCropRunnable(ImageChooserCroppingActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void run() {
        activity.loadImageByUri(this.uri, 2);
    }
}
