/*
 * Horizontal clip drawable over the report row background, clipped from the left so its level
 * shows progress, with a main layer that can be recolored.
 */
package melnelin;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;

public class ReportProgressDrawable extends ClipDrawable {
    /**
     * Read once, at class load, from the application resources.
     */
    private static final int strokeWidth = MelneLinApplication.getApplicationResources().getDimensionPixelSize(R.dimen.report_progress_background_stroke_width);

    private GradientDrawable mainLayer;

    public static ReportProgressDrawable create(Context context) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.bg_report_row);
        return new ReportProgressDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
    }

    private ReportProgressDrawable(Drawable drawable, int gravity, int orientation) {
        super(drawable, gravity, orientation);
        // The main layer is found only when the background is a layer list; otherwise applyColor
        // does nothing.
        if (drawable != null && drawable instanceof LayerDrawable) {
            mainLayer = (GradientDrawable)((LayerDrawable) drawable).findDrawableByLayerId(R.id.main_color);
        }
    }

    public void applyColor(int color, boolean mayStroke) {
        if (mainLayer != null) {
            // Keeps the color's RGB and replaces its alpha: fill 0x19 (about 10%) and stroke 0xE5
            // (about 90%). For example, 0xFF3198AA gives fill 0x193198AA, and mayStroke false sets
            // the stroke width to 0.
            mainLayer.setColor(color & 0xFFFFFF | 0x19000000);
            mainLayer.setStroke(mayStroke ? strokeWidth : 0, color & 0xFFFFFF | 0xE5000000);
        }
    }
}
