/*
 * A tab strip that sets the app's regular font on its tabs from each constructor, looking the font
 * up by name in the application's typeface holder.
 */
package com.torrelio.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.astuetz.PagerSlidingTabStrip;
import com.torrelio.R;
import com.torrelio.MelneLinApplication;

public class PagerSlidingTabStripWithCustomFont extends PagerSlidingTabStrip {

    public PagerSlidingTabStripWithCustomFont(Context context) {
        super(context);
        applyTypeface();
    }

    public PagerSlidingTabStripWithCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public PagerSlidingTabStripWithCustomFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    private void applyTypeface() {
        // The second argument is the style, and 0 equals Typeface.NORMAL.
        setTypeface(MelneLinApplication.getTypefacesHolder().getTypeface(MelneLinApplication.getApplicationResources().getString(R.string.proxima_regular)), 0);
    }

}
