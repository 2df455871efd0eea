/*
 * Gives a button whose font is set through TextViewTypefaces from its XML attributes, with null
 * attributes for the code-only constructor, and whose background can be tinted with one color at
 * runtime.
 */
package com.torrelio.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;

import melnelin.TextViewTypefaces;

public class RaisedButtonWithCustomFont extends ButtonWithCustomFont {
    public RaisedButtonWithCustomFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(attrs);
    }

    public RaisedButtonWithCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(attrs);
    }

    public RaisedButtonWithCustomFont(Context context) {
        super(context);
        applyCustomFont(null);
    }

    private void applyCustomFont(AttributeSet attrs) {
        TextViewTypefaces.applyTypeface(this, getContext(), attrs, null);
    }

    /**
     * ColorStateList.valueOf maps every state to this one color, so pressed, disabled and focused
     * all share the same tint.
     */
    public void setRaisedBackgroundColor(int color) {
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color));
    }
}
