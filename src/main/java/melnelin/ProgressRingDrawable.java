package melnelin;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A spinning progress ring on a filled circle. Sizes are given in dp through setSizeParameters;
 * the ring takes the scheme colours in turn, one per turn.
 */
public class ProgressRingDrawable extends Drawable implements Animatable {
    private static final long TURN_DURATION = 1000L;
    private static final float SWEEP_ANGLE = 270f;

    private final View parent;
    private final float density;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private final ValueAnimator animator;

    private int[] colors = new int[]{Color.BLACK};
    private int width;
    private int height;
    private float ringRadius;
    private float rotation;
    private int turns;
    private int alpha = 255;

    public ProgressRingDrawable(Context context, View parent) {
        this.parent = parent;
        this.density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.TRANSPARENT);

        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(TURN_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                turns++;
            }
        });
    }

    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidateSelf();
    }

    public void setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
            turns = 0;
            invalidateSelf();
        }
    }

    /**
     * All sizes in dp: the drawable's width and height, the ring's radius and stroke width, and
     * the arrow's width and height (no arrow is drawn, so these two do not change the ring).
     */
    public void setSizeParameters(double progressWidth, double progressHeight, double centerRadius,
                                  double strokeWidth, float arrowWidth, float arrowHeight) {
        width = (int) (progressWidth * density);
        height = (int) (progressHeight * density);
        ringRadius = (float) (centerRadius * density);
        ringPaint.setStrokeWidth((float) (strokeWidth * density));
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        final float cx = getBounds().exactCenterX();
        final float cy = getBounds().exactCenterY();
        final float outer = Math.min(getBounds().width(), getBounds().height()) / 2f;
        canvas.drawCircle(cx, cy, outer, backgroundPaint);

        // The stroke is kept inside the circle.
        final float radius = Math.max(0f, Math.min(ringRadius, outer - ringPaint.getStrokeWidth() / 2f));
        ringBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        final int color = colors[turns % colors.length];
        ringPaint.setColor(color);
        ringPaint.setAlpha(Color.alpha(color) * alpha / 255);
        canvas.drawArc(ringBounds, rotation - 90f, SWEEP_ANGLE, false, ringPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        ringPaint.setAlpha(alpha);
        backgroundPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        ringPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.cancel();
        rotation = 0f;
        parent.invalidate();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
