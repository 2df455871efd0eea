// Stand-in for MPAndroidChart's line chart (com.github.mikephil.charting.charts.LineChart), which
// no registry serves: draws its data as one line through the values, spaced evenly across the
// view and scaled between the smallest and the largest value; with no data it draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.data.LineData;

public class LineChart extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        linePaint.setColor(new TextView(context).getCurrentTextColor());
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop() + linePaint.getStrokeWidth();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * linePaint.getStrokeWidth();
        float min = data.getMin();
        float span = data.getMax() - min;
        int count = data.getEntryCount();
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            float x = count > 1 ? left + width * i / (count - 1) : left + width / 2F;
            float y = span > 0F ? top + height * (1F - (data.getValue(i) - min) / span) : top + height / 2F;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        if (count == 1) {
            canvas.drawCircle(left + width / 2F, top + height / 2F, linePaint.getStrokeWidth(), linePaint);
        } else {
            canvas.drawPath(path, linePaint);
        }
    }
}
