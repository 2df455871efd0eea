/*
 * Draws a horizontal line at half the shape's height, split into equal segments, one for each
 * color, from left to right.
 */
package melnelin;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

public class DashedLineShape extends Shape {
    private float strokeWidth;
    private int[] colors;

    public DashedLineShape(float strokeWidth, int[] colors) {
        this.strokeWidth = strokeWidth;
        this.colors = colors;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        int i = 0;
        float stripeCount = colors.length;
        float normalized = 1 / stripeCount;
        paint.setStrokeWidth(strokeWidth);
        for (int color : colors) {
            paint.setColor(color);
            // Segment i runs from i/n to (i+1)/n of the width; for example 3 colors on width 90
            // give 0-30, 30-60 and 60-90.
            float startx = i * normalized * getWidth();
            float starty = getHeight() / 2f;
            float endx = ++i * normalized * getWidth();
            float endy = getHeight() / 2F;
            canvas.drawLine(startx, starty, endx, endy, paint);
        }
    }
}
