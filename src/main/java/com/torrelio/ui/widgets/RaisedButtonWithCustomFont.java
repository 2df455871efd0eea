package com.torrelio.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import melnelin.ViewStyler;
import melnelin.ColorStateLists;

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

    /**
     * Every constructor calls this after super, so the styling applies however the view is
     * created; the context-only constructor passes null attributes.
     */
    private void applyCustomFont(AttributeSet attrs) {
        ViewStyler.apply(this, attrs);
    }

    public void setRaisedBackgroundColor(int color) {
        setSupportBackgroundTintList(ColorStateLists.create(getContext(), color));
    }
}
