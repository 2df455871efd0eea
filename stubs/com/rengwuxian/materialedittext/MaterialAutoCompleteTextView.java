// Stand-in for the MaterialEditText library's suggesting field (com.rengwuxian.materialedittext.MaterialAutoCompleteTextView),
// in the form the app calls it: an auto-complete text view with a floating label, helper texts, its error shown
// under the text, an accent typeface for those, and a right icon that can be tapped.
// The served library (com.rengwuxian.materialedittext:library:2.1.4) has no
// setAdditionalHelperText, setShowBottomTextRight, setOnRightButtonClickListener or
// updateDropDown, which the app's field views and screens call, so this stand-in stays.
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MaterialAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    private MaterialDecoration decoration;

    public MaterialAutoCompleteTextView(Context context) {
        super(context);
        decoration = new MaterialDecoration(this);
    }

    public MaterialAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        decoration = new MaterialDecoration(this);
    }

    public MaterialAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        decoration = new MaterialDecoration(this);
    }

    public void setFloatingLabelText(CharSequence text) {
        decoration.setFloatingLabelText(text);
    }

    public void setHelperText(CharSequence text) {
        decoration.setHelperText(text);
    }

    public void setAdditionalHelperText(CharSequence text) {
        decoration.setAdditionalHelperText(text);
    }

    public void setShowBottomTextRight(boolean right) {
        decoration.setShowBottomTextRight(right);
    }

    public void setAccentTypeface(Typeface typeface) {
        decoration.setAccentTypeface(typeface);
    }

    public void setIconRight(int drawableRes) {
        decoration.setIconRight(drawableRes);
    }

    public void setOnRightButtonClickListener(OnClickListener listener) {
        decoration.setOnRightButtonClickListener(listener);
    }

    /**
     * The error is shown under the text in place of the helper text, not in a popup.
     */
    @Override
    public void setError(CharSequence error) {
        decoration.setError(error);
    }

    @Override
    public void setError(CharSequence error, Drawable icon) {
        decoration.setError(error);
    }

    @Override
    public CharSequence getError() {
        return decoration.getError();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (decoration == null || decoration.isApplying()) {
            super.setPadding(left, top, right, bottom);
        } else {
            decoration.setBasePadding(left, top, right, bottom);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            decoration.onSizeChanged();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        decoration.draw(canvas);
    }

    /**
     * Puts the drop-down in step with the adapter after its suggestions changed: closed while
     * there is none, else shown again over the new list.
     */
    public void updateDropDown() {
        if (getAdapter() == null || getAdapter().isEmpty()) {
            dismissDropDown();
        } else if (isPopupShowing()) {
            showDropDown();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return decoration.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
