/*
 * An EditText with its parent class's custom font that never handles touches itself; its
 * dispatchTouchEvent always returns false.
 */
package com.torrelio.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class EditTextClickThroughWithCustomFont extends EditTextWithCustomFont{

    public EditTextClickThroughWithCustomFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditTextClickThroughWithCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextClickThroughWithCustomFont(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Because super is not called, the view never runs its own touch handling, so a touch
        // cannot focus it or place the cursor.
        return false;       //Let the event go through.
    }
}
