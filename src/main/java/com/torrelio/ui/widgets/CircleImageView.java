/*
 * Image view whose only content is a spinning ring drawn by a ProgressRingDrawable. Styled
 * attributes give the ring colour and the border width, defaulting to the main green and 3 dp. On
 * every size change the ring is re-measured from the padded square area and re-installed as the
 * image. The spinning flag, set by setVisibility, startSpinning and stopSpinning, decides whether
 * a resize restarts the spin.
 */
package com.torrelio.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import melnelin.ColorUtils2;
import melnelin.ProgressRingDrawable;
import com.torrelio.R;

public class CircleImageView extends ImageView {
    private ProgressRingDrawable progressDrawable;

    private float borderWidth;

    private boolean spinning = true;

    public CircleImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        // Indexes 1 and 0 are positions in the CircleImageView styleable array. The 3 dp default
        // is converted to pixels, for example 9 px at density 3.
        borderWidth = (float) a.getDimensionPixelSize(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.f, getResources().getDisplayMetrics()));
        int progressColor = a.getColor(0, ColorUtils2.mainGreen);
        a.recycle();

        progressDrawable = new ProgressRingDrawable(getContext(), this);
        progressDrawable.setBackgroundColor(Color.WHITE);
        progressDrawable.setAlpha(255);
        progressDrawable.setColorSchemeColors(new int[]{progressColor});
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final float density = getResources().getDisplayMetrics().density;
        // The ring fits the smaller padded side. A 200×120 view with 10 px padding on every side
        // gives min(180, 100) = 100 px. At density 2 that is 50, and a 6 px border becomes 3, so
        // the ring size is (50 − 3) / 2 = 23.5.
        final float layoutWidth = Math.min(w - getPaddingRight() - getPaddingLeft(), h - getPaddingBottom() - getPaddingTop());
        final float scaledArrowWidth = layoutWidth / density;
        final float scaledArrowHeight = layoutWidth / density;
        final float scaledBorderWidth = borderWidth / density;
        final float scaledRingSize = (Math.min(scaledArrowWidth, scaledArrowHeight) - scaledBorderWidth) / 2;
        // ImageView ignores a request to set the drawable it already holds, so the image is
        // cleared first to make the resized drawable be applied again.
        setImageDrawable(null);
        progressDrawable.setSizeParameters(scaledArrowWidth, scaledArrowHeight, scaledRingSize, scaledBorderWidth, 0.f, 0.f);
        setImageDrawable(progressDrawable);
        // A resize restarts the spin only when it has not been stopped and the view is visible.
        if (spinning && getVisibility() == View.VISIBLE) {
            progressDrawable.start();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        spinning = visibility == View.VISIBLE;
        if (visibility == View.VISIBLE) {
            progressDrawable.start();
        } else {
            progressDrawable.stop();
        }
    }

    /**
     * Stops the ring without changing visibility, and later resizes will not restart it.
     */
    public void stopSpinning() {
        spinning = false;
        progressDrawable.stop();
    }

    public void startSpinning() {
        spinning = true;
        progressDrawable.start();
    }
}
