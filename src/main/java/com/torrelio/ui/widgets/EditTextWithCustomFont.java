/*
 * Edit text that applies the regular custom typeface at creation and lets callers switch fonts by
 * string resource through the app's typeface holder. While setInputType runs, the
 * inputTypeChanging flag blocks setTypeface. This stops TextView, which can change the typeface
 * for some input types, from replacing the custom font.
 */
package com.torrelio.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;

import melnelin.TextViewTypefaces;

public class EditTextWithCustomFont extends EditText {
    private boolean inputTypeChanging;

    public EditTextWithCustomFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyFont(context, attrs);
    }

    public EditTextWithCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyFont(context, attrs);
    }

    public EditTextWithCustomFont(Context context) {
        super(context);

        applyFont(context, null);
    }

    @Override
    public void setInputType(int type) {
        // The flag is raised only for the duration of the super call, so setTypeface ignores any
        // typeface change made while the input type is being set.
        inputTypeChanging = true;
        super.setInputType(type);
        inputTypeChanging = false;
    }

    @Override
    public void setTypeface(Typeface tf) {
        if (!inputTypeChanging) {
            super.setTypeface(tf);
        }
    }

    private void applyFont(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            TextViewTypefaces.applyTypeface(this, context, attrs, context.getString(R.string.proxima_regular));
        }
    }

    /**
     * font is a string resource id holding the font name; the resulting typeface goes through
     * setTypeface, so it is ignored while setInputType is running.
     */
    public void setCustomFont(int font) {
        String fontName = getContext().getString(font);
        Typeface typeface = MelneLinApplication.getTypefacesHolder().getTypeface(fontName);

        setTypeface(typeface);
    }
}
