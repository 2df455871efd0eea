// Part of the stand-in for the MaterialEditText library (com.rengwuxian.materialedittext), in the
// form the app calls it: the decoration both of its text fields share. It draws a floating label
// above the text once there is text, and below the text either the error (in red) or the helper
// text, then the additional helper text; it keeps room for them in the field's padding and
// handles the tap on the right icon.
// The served library (com.rengwuxian.materialedittext:library:2.1.4) has no
// setAdditionalHelperText, setShowBottomTextRight, setOnRightButtonClickListener or
// updateDropDown, which the app's field views and screens call, so this stand-in stays.
package com.rengwuxian.materialedittext;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

final class MaterialDecoration {
    private static final int ERROR_COLOR = Color.rgb(0xE5, 0x39, 0x35);
    private static final int HINT_COLOR = Color.rgb(0x75, 0x75, 0x75);

    private final TextView field;
    private final TextPaint labelPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final TextPaint bottomPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final int spacing;
    private int baseLeft;
    private int baseTop;
    private int baseRight;
    private int baseBottom;
    private CharSequence floatingLabelText;
    private CharSequence helperText;
    private CharSequence additionalHelperText;
    private CharSequence error;
    private boolean bottomTextRight;
    private View.OnClickListener rightButtonClickListener;
    private boolean applying;

    MaterialDecoration(TextView field) {
        this.field = field;
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                field.getResources().getDisplayMetrics()));
        labelPaint.setColor(HINT_COLOR);
        bottomPaint.setTextSize(labelPaint.getTextSize());
        spacing = Math.round(4 * field.getResources().getDisplayMetrics().density);
        baseLeft = field.getPaddingLeft();
        baseTop = field.getPaddingTop();
        baseRight = field.getPaddingRight();
        baseBottom = field.getPaddingBottom();
    }

    /**
     * True while the decoration itself sets the field's padding.
     */
    boolean isApplying() {
        return applying;
    }

    /**
     * The padding the field was given; the decoration's room is added to it.
     */
    void setBasePadding(int left, int top, int right, int bottom) {
        baseLeft = left;
        baseTop = top;
        baseRight = right;
        baseBottom = bottom;
        applyPadding();
    }

    void setFloatingLabelText(CharSequence text) {
        floatingLabelText = text;
        field.setHint(text);
        applyPadding();
    }

    void setHelperText(CharSequence text) {
        helperText = text;
        applyPadding();
    }

    void setAdditionalHelperText(CharSequence text) {
        additionalHelperText = text;
        applyPadding();
    }

    void setError(CharSequence text) {
        error = text;
        applyPadding();
    }

    CharSequence getError() {
        return error;
    }

    void setShowBottomTextRight(boolean right) {
        bottomTextRight = right;
        field.invalidate();
    }

    void setAccentTypeface(Typeface typeface) {
        labelPaint.setTypeface(typeface);
        bottomPaint.setTypeface(typeface);
        applyPadding();
    }

    void setIconRight(int drawableRes) {
        Drawable icon = drawableRes != 0 ? ContextCompat.getDrawable(field.getContext(), drawableRes) : null;
        Drawable[] drawables = field.getCompoundDrawables();
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        field.setCompoundDrawables(drawables[0], drawables[1], icon, drawables[3]);
    }

    void setOnRightButtonClickListener(View.OnClickListener listener) {
        rightButtonClickListener = listener;
    }

    /**
     * True when the event is a tap on the right icon and the listener took it.
     */
    boolean onTouchEvent(MotionEvent event) {
        Drawable icon = field.getCompoundDrawables()[2];
        if (rightButtonClickListener == null || icon == null) {
            return false;
        }
        int iconLeft = field.getWidth() - field.getPaddingRight() - icon.getBounds().width();
        if (event.getX() < iconLeft) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            rightButtonClickListener.onClick(field);
        }
        return true;
    }

    /**
     * A field not laid out yet counts as wide as the screen.
     */
    private int bottomWidth() {
        int width = field.getWidth() > 0 ? field.getWidth() : field.getResources().getDisplayMetrics().widthPixels;
        return Math.max(1, width - baseLeft - baseRight);
    }

    private StaticLayout bottomLayout(CharSequence text) {
        Layout.Alignment alignment = bottomTextRight ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
        return new StaticLayout(text, bottomPaint, bottomWidth(), alignment, 1F, 0F, false);
    }

    private CharSequence mainBottomText() {
        return !TextUtils.isEmpty(error) ? error : helperText;
    }

    private int bottomHeight() {
        int height = 0;
        if (!TextUtils.isEmpty(mainBottomText())) {
            height += spacing + bottomLayout(mainBottomText()).getHeight();
        }
        if (!TextUtils.isEmpty(additionalHelperText)) {
            height += spacing + bottomLayout(additionalHelperText).getHeight();
        }
        return height;
    }

    private int labelHeight() {
        return TextUtils.isEmpty(floatingLabelText) ? 0 : Math.round(labelPaint.getFontSpacing()) + spacing;
    }

    void applyPadding() {
        applying = true;
        try {
            field.setPadding(baseLeft, baseTop + labelHeight(), baseRight, baseBottom + bottomHeight());
        } finally {
            applying = false;
        }
        field.invalidate();
    }

    /**
     * Called when the field's width changes: the bottom texts wrap anew.
     */
    void onSizeChanged() {
        field.post(new Runnable() {
            @Override
            public void run() {
                applyPadding();
            }
        });
    }

    void draw(Canvas canvas) {
        int left = field.getScrollX() + baseLeft;
        int top = field.getScrollY();
        if (!TextUtils.isEmpty(floatingLabelText) && field.getText().length() > 0) {
            labelPaint.setColor(field.hasFocus() ? field.getCurrentTextColor() : HINT_COLOR);
            canvas.drawText(floatingLabelText, 0, floatingLabelText.length(), left,
                    top + baseTop - labelPaint.ascent(), labelPaint);
        }
        int y = top + field.getHeight() - baseBottom - bottomHeight();
        CharSequence main = mainBottomText();
        if (!TextUtils.isEmpty(main)) {
            bottomPaint.setColor(!TextUtils.isEmpty(error) ? ERROR_COLOR : HINT_COLOR);
            y += spacing;
            y += drawLayout(canvas, bottomLayout(main), left, y);
        }
        if (!TextUtils.isEmpty(additionalHelperText)) {
            bottomPaint.setColor(HINT_COLOR);
            y += spacing;
            drawLayout(canvas, bottomLayout(additionalHelperText), left, y);
        }
    }

    private static int drawLayout(Canvas canvas, StaticLayout layout, int left, int top) {
        canvas.save();
        canvas.translate(left, top);
        layout.draw(canvas);
        canvas.restore();
        return layout.getHeight();
    }
}
