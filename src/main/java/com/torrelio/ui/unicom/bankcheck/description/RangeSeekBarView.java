/*
 * Compound view that inflates a seek bar with min and max labels into itself. It exposes the bar
 * and the label setters, leaving value handling to whoever owns the SeekBar.
 */
package com.torrelio.ui.unicom.bankcheck.description;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torrelio.R;

public class RangeSeekBarView extends RelativeLayout
{

    private SeekBar seekBar;
    private TextView minValueView;
    private TextView maxValueView;

    public RangeSeekBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children here, so the findViewById
        // calls below search this view's own tree.
        inflate(context, R.layout.item_range_seek_bar, this);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        minValueView = (TextView) findViewById(R.id.value_min);
        maxValueView = (TextView) findViewById(R.id.value_max);
    }

    public void setMinText(CharSequence text) {
        minValueView.setText(text);
    }

    public void setMaxText(CharSequence text) {
        maxValueView.setText(text);
    }

    public SeekBar getSeekBar()
    {
        return seekBar;
    }
}
