/*
 * A PIN keypad on a three-by-four grid base that inflates its keys, listens to all twelve of them,
 * and turns each tapped key's string tag into an integer code for a KeypadCallback. Only the
 * backspace key also takes long presses. The left action key is disabled whenever its caption is
 * empty. An optional styled maximum height caps the height offered during measurement.
 */
package com.torrelio.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrelio.R;

import melnelin.KeypadCallback;
import melnelin.ThreeByFourGridLayout;

public class PinKeyboardLayout extends ThreeByFourGridLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Pixel cap on the measured height, taken from the styled attribute; -1 when unset, which
     * turns the cap off.
     */
    private int maxKeyboardHeight;
    private KeypadCallback keyboardListener;
    private View backspaceView;
    private TextView leftActionCaptionView;
    private boolean leftActionEnabled = true;

    public PinKeyboardLayout(Context context) {
        super(context);
        init(context, null);
    }

    public PinKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @SuppressLint("NewApi")
    public PinKeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PinKeyboardLayout);
        maxKeyboardHeight = attributes.getDimensionPixelSize(0, -1);
        attributes.recycle();

        inflate(context, R.layout.pin_keyboard, this);
        bindKeys(this);
    }

    private void bindKeys(ViewGroup parent) {
        // Twelve ids: the ten digits, the left action caption and backspace; each must exist in
        // the inflated layout.
        int[] keyId = new int[]{
                R.id.pin_keyboard_text_0, R.id.pin_keyboard_text_1, R.id.pin_keyboard_text_2, R.id.pin_keyboard_text_3,
                R.id.pin_keyboard_text_4, R.id.pin_keyboard_text_5, R.id.pin_keyboard_text_6, R.id.pin_keyboard_text_7,
                R.id.pin_keyboard_text_8, R.id.pin_keyboard_text_9, R.id.pin_keyboard_left_action_button_caption, R.id.pin_keyboard_backspace
        };
        View keyboardKey;
        for (int id : keyId) {
            keyboardKey = parent.findViewById(id);
            keyboardKey.setOnClickListener(this);
            if (id == R.id.pin_keyboard_backspace) {
                backspaceView = keyboardKey;
                backspaceView.setOnLongClickListener(this);
            }
            if (id == R.id.pin_keyboard_left_action_button_caption) {
                leftActionCaptionView = (TextView) keyboardKey;
            }
        }
    }

    public void setKeyboardListener(KeypadCallback keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public void showBackspace() {
        backspaceView.setVisibility(VISIBLE);
    }

    public void hideBackspace() {
        // INVISIBLE, unlike GONE, still takes part in layout, so the key keeps its space.
        backspaceView.setVisibility(INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Tags hold the key code as text, so "7" becomes 7; a null or non-numeric tag parses to
        // -4.
        String keyTag = (String) v.getTag();
        int key = parseKeyCode(keyTag);
        // -4: tag is not a key code, -2: left action key
        if (key != -4 && keyboardListener != null && !(key == -2 && !leftActionEnabled)) {
            // Reached only with a numeric key and a listener set, and for -2 only when the left
            // caption is non-empty.
            keyboardListener.onKey(key);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        String keyTag = (String) v.getTag();
        int key = parseKeyCode(keyTag);
        // -3: long press on backspace
        if (key != -4 && keyboardListener != null) {
            // The long-press code replaces the tag's own value, which is used here only to skip
            // non-numeric tags.
            keyboardListener.onKey(-3);
        }
        // Returning true consumes the long press, so no click follows it and backspace is not also
        // sent as a single press.
        return true;
    }

    private int parseKeyCode(String keyTag) {
        int key = -4;
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for bad text, so
            // both fall back to -4.
            key = Integer.parseInt(keyTag);
        } catch (NumberFormatException _ignored) {
        }
        return key;
    }

    public void setLeftActionButtonCaption(String caption) {
        // A null or empty caption disables the left action key while still setting the caption
        // text.
        leftActionEnabled = !TextUtils.isEmpty(caption);
        leftActionCaptionView.setText(caption);
    }

    public void clearLeftActionButtonCaption() {
        setLeftActionButtonCaption(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxKeyboardHeight != -1) {
            // Example: a parent offering 900 px with a cap of 600 measures at 600, and the measure
            // mode is kept.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Math.min(MeasureSpec.getSize(heightMeasureSpec), maxKeyboardHeight),
                    MeasureSpec.getMode(heightMeasureSpec)
            );
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
