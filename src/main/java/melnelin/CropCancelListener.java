/*
 * Completion callback that closes the given image cropping activity by calling its finish() as
 * soon as onComplete fires.
 */
package melnelin;

import com.torrelio.ui.imagechooser.ImageChooserCroppingActivity;

public class CropCancelListener implements OnCompleteListener {
    final ImageChooserCroppingActivity activity;

    public CropCancelListener(ImageChooserCroppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.finish();
    }
}
