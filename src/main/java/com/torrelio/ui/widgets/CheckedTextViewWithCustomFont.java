/*
 * Checked text view that applies a custom typeface when built, passing its layout attributes and
 * the regular font name to TextViewTypefaces, except in layout edit mode.
 */
package com.torrelio.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.torrelio.R;

import melnelin.TextViewTypefaces;

public class CheckedTextViewWithCustomFont extends CheckedTextView {
    public CheckedTextViewWithCustomFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyFont(context, attrs);
    }

    public CheckedTextViewWithCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyFont(context, attrs);
    }

    public CheckedTextViewWithCustomFont(Context context) {
        // Delegates to the two-argument constructor with null attributes, so the font is applied
        // through the same path.
        this(context, null);
    }

    private void applyFont(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            TextViewTypefaces.applyTypeface(this, context, attrs, context.getString(R.string.proxima_regular));
        }
    }
}
