/*
 * Text field that finishes its hosting activity when the back key arrives before the keyboard
 * handles it, so back closes the screen.
 */
package com.torrelio.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class EditTextWithAlwaysKeyboardVisible extends EditTextWithCustomFont {
    public EditTextWithAlwaysKeyboardVisible(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditTextWithAlwaysKeyboardVisible(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWithAlwaysKeyboardVisible(Context context) {
        super(context);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Runs on both the down and the up event of the back key, calling finish each time. The
        // event still goes on to the default handling, and a non-Activity context gets only that
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Context context = getContext();

            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }

        return super.onKeyPreIme(keyCode, event);
    }
}
