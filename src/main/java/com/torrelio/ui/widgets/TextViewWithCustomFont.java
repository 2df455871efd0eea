package com.torrelio.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;

import melnelin.TextViewTypefaces;

/**
 * Text view that applies a typeface from attrs, passing the proxima_regular name along.
 */
public class TextViewWithCustomFont extends TextView {
    public TextViewWithCustomFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyFont(context, attrs);
    }

    public TextViewWithCustomFont(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewWithCustomFont(Context context) {
        this(context, null);
    }

    private void applyFont(Context context, AttributeSet attrs) {
        // Skipped in the layout editor, where edit mode is on.
        if (!isInEditMode()) {
            TextViewTypefaces.applyTypeface(this, context, attrs, context.getString(R.string.proxima_regular));
        }
    }

    /**
     * font is a string resource holding the font name, looked up in the shared typefaces holder.
     */
    public void setCustomFont(int font) {
        String fontName = getContext().getString(font);
        Typeface typeface = MelneLinApplication.getTypefacesHolder().getTypeface(fontName);

        setTypeface(typeface);
    }
}
