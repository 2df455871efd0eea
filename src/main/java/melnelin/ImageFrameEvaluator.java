/*
 * Maps animator progress to one entry of the view's frame list and shows it as the image resource.
 * The return value is always null, so only the side effect matters.
 */
package melnelin;

import android.animation.TypeEvaluator;

import com.torrelio.ui.widgets.ForwardImageView;

public class ImageFrameEvaluator implements TypeEvaluator<Integer> {
    final ForwardImageView view;

    public ImageFrameEvaluator(ForwardImageView view) {
        this.view = view;
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        return evaluateFrame(fraction, startValue, endValue);
    }

    public Integer evaluateFrame(float fraction, Integer startValue, Integer endValue) {
        // With 5 frames, a fraction of 0.5 gives index 2, while a fraction of 1.0 gives 5, which
        // the next lines clamp to 4.
        int frameIndex = (int) (ForwardImageView.getFrames(view).size() * fraction);
        if (frameIndex == ForwardImageView.getFrames(view).size())
            frameIndex = ForwardImageView.getFrames(view).size() - 1;
        view.setImageResource((Integer) ForwardImageView.getFrames(view).get(frameIndex));
        return null;
    }
}
