/*
 * An EditText that displays text but is disabled, hides its cursor and reports that it is not a
 * text editor, so input methods do not treat it as one; outside the layout editor it gets the
 * app's regular font.
 */
package com.torrelio.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.torrelio.R;

import melnelin.TextViewTypefaces;

public class HiddenInputEditText extends EditText {

    public HiddenInputEditText(Context context) {
        this(context, null);
    }

    public HiddenInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupFont(context, attrs);
    }

    public HiddenInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupFont(context, attrs);
    }

    private void setupFont(Context context, AttributeSet attrs) {
        setEnabled(false);
        setCursorVisible(false);

        if (!isInEditMode()) {
            String fontName = context.getString(R.string.proxima_regular);
            TextViewTypefaces.applyTypeface(this, context, attrs, fontName);
        }
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return false;
    }

}
