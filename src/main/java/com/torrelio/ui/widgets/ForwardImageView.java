/*
 * Keeps eleven forward-icon frames in order, plus a 1000 ms animator from 0 to 1 whose values go
 * to an ImageFrameEvaluator bound to this view. The animator is not started; setRotationFactor
 * scrubs it to a point instead. The first frame is shown at creation, and a
 * PivotCenterPreDrawListener is added to the view tree observer.
 */
package com.torrelio.ui.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torrelio.R;

import java.util.ArrayList;

import melnelin.ImageFrameEvaluator;
import melnelin.PivotCenterPreDrawListener;

public class ForwardImageView extends ImageView {
    private ArrayList<Integer> frameResources = new ArrayList<Integer>();
    private ValueAnimator animator;

    /**
     * Returns the view's own list, not a copy, so changes a caller makes alter this view's frames.
     */
    public static ArrayList getFrames(ForwardImageView reverseImageView) {
        return reverseImageView.frameResources;
    }

    public ForwardImageView(Context context) {
        super(context);
        init();
    }

    public ForwardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        frameResources.add(R.drawable.ic_forward_1);
        frameResources.add(R.drawable.ic_forward_2);
        frameResources.add(R.drawable.ic_forward_3);
        frameResources.add(R.drawable.ic_forward_4);
        frameResources.add(R.drawable.ic_forward_5);
        frameResources.add(R.drawable.ic_forward_6);
        frameResources.add(R.drawable.ic_forward_7);
        frameResources.add(R.drawable.ic_forward_8);
        frameResources.add(R.drawable.ic_forward_9);
        frameResources.add(R.drawable.ic_forward_10);
        frameResources.add(R.drawable.ic_forward_11);
        animator = ObjectAnimator.ofObject(new ImageFrameEvaluator(this), 0, 1);
        animator.setDuration(1000);

        getViewTreeObserver().addOnPreDrawListener(new PivotCenterPreDrawListener(this));
        setImageResource(frameResources.get(0));
    }

    public void setRotationFactor(float factor) {
        // Maps the factor onto the 1000 ms duration: 0.5 seeks to 500 ms, halfway through the
        // 0-to-1 animation.
        long time = (long) (1000 * factor);
        animator.setCurrentPlayTime(time);
    }
}
