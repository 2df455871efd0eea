/*
 * Button that applies a custom typeface when it is built, through TextViewTypefaces, passing the
 * layout attributes and the regular font name as the default.
 */
package com.torrelio.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.torrelio.R;

import melnelin.TextViewTypefaces;

public class ButtonWithCustomFont extends Button {
    public ButtonWithCustomFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyFont(context, attrs);
    }

    public ButtonWithCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyFont(context, attrs);
    }

    public ButtonWithCustomFont(Context context) {
        super(context);

        applyFont(context, null);
    }

    /**
     * The edit-mode check skips font loading when the view is rendered by layout tools.
     */
    private void applyFont(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            TextViewTypefaces.applyTypeface(this, context, attrs, context.getString(R.string.proxima_regular));
        }
    }
}
