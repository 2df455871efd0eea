/*
 * Shortens its displayed text with a trailing "…" so it fits either the max-lines setting or, when
 * lines are unlimited, as many whole lines as the view's height holds. Changes to the text and to
 * max lines, and in unlimited mode to size and padding, only set a flag. The real work runs in
 * onDraw, where candidate strings are measured with StaticLayouts built from the view's paint,
 * inner width and line spacing. The full text is kept apart from what is shown, and listeners are
 * told when the truncated state changes.
 */
package com.torrelio.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import melnelin.ToggleListener2;

/**
 * a text view that automatically ellipsizes the text of the view as the view
 * changes size. it will ellipsize the text to match the max lines setting of
 * the text view.
 */
public class EllipsizingTextView extends TextViewWithCustomFont {

    /**
     * These mirror the values passed to setLineSpacing, because the measuring layouts built in
     * createLayout must wrap lines the same way the view does.
     */
    private float spacingMultiplier = 1.0f;
    private float spacingExtra = 0.0f;

    private int maxLines;

    /**
     * Dirty flag: set by the change callbacks and setters, and cleared only at the end of
     * applyEllipsis.
     */
    private boolean needsEllipsize;

    /**
     * Untruncated text; what is displayed may be a shortened copy of it ending in an ellipsis.
     */
    private String fullText;

    /**
     * True while applyEllipsis calls setText, so onTextChanged does not overwrite fullText with
     * the shortened string.
     */
    private boolean settingText;

    /**
     * Last truncation state reported to listeners, so they are notified only when it flips.
     */
    private boolean ellipsized;

    private Pattern endPunctuationPattern;
    private static final Pattern trailingPunctuationPattern = Pattern.compile(
            "[\\.,\u2026;\\:\\s]*$", // end of string: dots, commas,
                                     // "..." (ellipsis char), ;, : and whitespace
            Pattern.DOTALL);

    private final List<ToggleListener2> listeners = new ArrayList<ToggleListener2>();

    public EllipsizingTextView(Context context) {
        this(context, null);
    }

    public EllipsizingTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.textViewStyle);
    }

    public EllipsizingTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // Always leave this one null, we will do the ellipsizing ourselves
        super.setEllipsize(null);
        setEndPunctuationPattern(trailingPunctuationPattern);

        // Store the max lines for when we need to re-apply after a text change
        TypedArray a = context.obtainStyledAttributes(attributeSet, new int[] { android.R.attr.maxLines });
        // A missing maxLines attribute yields Integer.MAX_VALUE, which hasUnlimitedLines treats as
        // fit-to-height mode.
        setMaxLines(a.getInt(0, Integer.MAX_VALUE));
        a.recycle();
    }

    public void setEndPunctuationPattern(Pattern pattern) {
        endPunctuationPattern = pattern;
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        needsEllipsize = true;
    }

    @Override
    @SuppressLint("Override")
    public int getMaxLines() {
        return maxLines;
    }

    public boolean hasUnlimitedLines() {
        return maxLines == Integer.MAX_VALUE;
    }

    @Override
    public void setLineSpacing(float add, float multiplier) {
        spacingExtra = add;
        spacingMultiplier = multiplier;
        super.setLineSpacing(add, multiplier);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        if (!settingText) {
            fullText = text.toString();
            needsEllipsize = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only in unlimited mode does the line budget depend on the height, so only then does a
        // resize mark the text dirty.
        if (hasUnlimitedLines()) {
            needsEllipsize = true;
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        if (hasUnlimitedLines()) {
            needsEllipsize = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Truncation is deferred to just before drawing, when the view's final width and height
        // are known.
        if (needsEllipsize) {
            applyEllipsis();
        }
        super.onDraw(canvas);
    }

    private void applyEllipsis() {
        String text = fullText;

        Layout layout = createLayout(text);

        int availableLineCount = getLinesCount();
        boolean shouldAddEllipsis = layout.getLineCount() > availableLineCount;
        if (shouldAddEllipsis) {
            final int visibleEndPosition = layout.getLineEnd(availableLineCount - 1);
            text = fullText.substring(0, visibleEndPosition).trim();
            layout = createLayout(text + "…");
            // Appending the ellipsis can push the text onto an extra line, so each pass drops the
            // last word until the text fits or no space remains.
            while ((layout.getLineCount() > availableLineCount)) {
                int lastSpace = text.lastIndexOf(' ');
                if (lastSpace == -1) {
                    break;
                }
                text = text.substring(0, lastSpace);
                layout = createLayout(text + "…");
            }
            // lastSpace == -1 means that we one long word that cannot fit we
            // remove chars until it fits (hackish)
            while (text.length() > 0 && (layout.getLineCount() > availableLineCount)) {
                text = text.substring(0, text.length() - 1);
                layout = createLayout(text + "…");
            }
            // Strips trailing punctuation and whitespace, so a cut like "Hello," ends up as
            // "Hello…" rather than "Hello,…".
            text = endPunctuationPattern.matcher(text).replaceFirst("");
            text = text + "…";
        }

        // Skipping an identical setText avoids a needless text change.
        if (!text.equals(getText())) {
            settingText = true;
            try {
                setText(text);
            } finally {
                settingText = false;
            }
        }

        needsEllipsize = false;
        // Listeners hear only transitions between truncated and full text, not every pass.
        if (shouldAddEllipsis != ellipsized) {
            ellipsized = shouldAddEllipsis;
            for (ToggleListener2 listener : listeners) {
                listener.onToggled(ellipsized);
            }
        }
    }

    private int getLinesCount() {
        int availableLineCount;
        if (hasUnlimitedLines()) {
            // Example: 100 px of inner height with 30 px lines gives 3 lines; a height of 0, as
            // before the first layout, gives 0 and is raised to 1 below.
            availableLineCount = getFullyVisibleLinesCount();
            // A count below one is treated as one line.
            if (availableLineCount < 1) {
                availableLineCount = 1;
            }
        } else {
            availableLineCount = maxLines;
        }
        return availableLineCount;
    }

    private int getFullyVisibleLinesCount() {
        // An empty string still lays out as one line, so its bottom equals the height of one line
        // with the current paint and spacing.
        Layout layout = createLayout("");
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int fullyVisibleLinesCount = height / layout.getLineBottom(0);
        return fullyVisibleLinesCount;
    }

    /**
     * The width is the view width minus horizontal padding, and font padding is not included.
     */
    private Layout createLayout(String text) {
        return new StaticLayout(text, getPaint(),
                getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, spacingMultiplier, spacingExtra,
                false);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Ellipsize settings are not respected
    }
}
