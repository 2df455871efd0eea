// Stand-in for MPAndroidChart's line chart data (com.github.mikephil.charting.data.LineData),
// which no registry serves: the values of one line, in order along the x axis.
package com.github.mikephil.charting.data;

public class LineData {
    private final float[] values;

    public LineData(float... values) {
        this.values = values.clone();
    }

    public int getEntryCount() {
        return values.length;
    }

    public float getValue(int index) {
        return values[index];
    }

    public float getMin() {
        float min = Float.MAX_VALUE;
        for (float value : values) {
            min = Math.min(min, value);
        }
        return min;
    }

    public float getMax() {
        float max = -Float.MAX_VALUE;
        for (float value : values) {
            max = Math.max(max, value);
        }
        return max;
    }
}
