package com.torrelio.ui.widgets;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A span which changes the typeface family used by the given paint.
 */
public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    /**
     * @param typeface the font family. i.e. custom typeface
     */
    public CustomTypefaceSpan(final Typeface typeface) {
        this("", typeface);
    }

    /**
     * @param familyName the font family for this typeface. i.e. "monospace"
     * @param typeface   the font family. i.e. custom typeface
     */
    public CustomTypefaceSpan(final String familyName, final Typeface typeface) {
        super(familyName);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        applyTypefaceStyle(ds, typeface);
    }

    @Override
    public void updateMeasureState(final TextPaint paint) {
        applyTypefaceStyle(paint, typeface);
    }

    /**
     * Style bits the paint's old typeface had but tf lacks are faked. For example, old BOLD_ITALIC
     * with tf BOLD leaves only ITALIC, so the text is skewed by -0.25 rather than made bold.
     */
    private static void applyTypefaceStyle(Paint paint, Typeface tf) {
        Typeface old = paint.getTypeface();
        final int oldStyle = old == null ? 0 : old.getStyle();

        final int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }
}
