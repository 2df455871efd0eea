/*
 * An Android view that overlays recognized elements and a column of status labels on its area.
 * Callers add elements, pass in labels and set the design size. When labelsVisible is true, each
 * draw puts the labels vertically centered at the left edge, green for true and yellow for false,
 * and then outlines every element. Corner coordinates are scaled from the design size to the view
 * size recorded in onSizeChanged. Nothing here calls invalidate, so changes appear on the next
 * redraw.
 */
package com.torrelio.util.smartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import melnelin.RecognizedElement;

public class ElementsView extends View {
    private float designWidth = 0, designHeight = 0;
    private float width = 0, height = 0;
    private List<RecognizedElement> elements;
    private ArrayList<Pair<String, Boolean>> labels;
    /**
     * Sizes are dp values multiplied by the display density. The +0.5 rounds the text sizes to the
     * nearest pixel, while the stroke width truncates; at density 2 this gives 40, 30 and 4.
     */
    private int largeTextSize = (int) (this.getContext().getResources().getDisplayMetrics().density * 20 + 0.5);
    private int smallTextSize = (int) (this.getContext().getResources().getDisplayMetrics().density * 15 + 0.5);
    private int strokeWidth = (int) (this.getContext().getResources().getDisplayMetrics().density * 2);
    private int largeTextOffset = (int) (this.getContext().getResources().getDisplayMetrics().density * 10) + largeTextSize;
    /**
     * Initializers run in declaration order, so this can add smallTextSize computed above; at
     * density 2 the spacing is 10 + 30 = 40 pixels between baselines.
     */
    private int lineSpacing = (int) (this.getContext().getResources().getDisplayMetrics().density * 5) + smallTextSize;
    private Paint elementPaint, greenPaint, yellowPaint;
    /**
     * When false, onDraw draws nothing at all, elements included.
     */
    public boolean labelsVisible = false;

    public ElementsView(Context context) {
        super(context);
        initPaints();
    }

    public ElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Both constructors call this, so the paints and both lists exist before any draw.
     */
    private void initPaints() {
        elementPaint = new Paint();
        elementPaint.setColor(Color.WHITE);
        elementPaint.setStrokeWidth(strokeWidth);
        elementPaint.setTextSize(largeTextSize);
        elementPaint.setTextAlign(Paint.Align.CENTER);
        greenPaint = new Paint();
        greenPaint.setColor(Color.GREEN);
        greenPaint.setTextSize(smallTextSize);
        greenPaint.setTextAlign(Paint.Align.LEFT);
        yellowPaint = new Paint();
        yellowPaint.setColor(Color.YELLOW);
        yellowPaint.setTextSize(smallTextSize);
        yellowPaint.setTextAlign(Paint.Align.LEFT);
        labels = new ArrayList<Pair<String, Boolean>>();
        elements = new ArrayList<RecognizedElement>();
    }

    public void addElement(RecognizedElement element) {
        this.elements.add(element);
    }

    public void clearElements() {
        elements.clear();
    }

    /**
     * Must be set before drawing, since corners are divided by it; with the default zero the float
     * division yields infinite or NaN coordinates.
     */
    public void setDesignSize(int width, int height) {
        this.designWidth = width;
        this.designHeight = height;
    }

    /**
     * Unlike clearElements, this also empties the labels list.
     */
    public void clearAll() {
        this.elements.clear();
        this.labels.clear();
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int prevWidth, int prevHeight) {
        super.onSizeChanged(newWidth, newHeight, prevWidth, prevHeight);
        this.width = newWidth;
        this.height = newHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (labelsVisible) {
            if (!labels.isEmpty()) {
                // Centers the block of baselines on the middle: height 800, spacing 40 and three
                // labels give 400 - 80/2 = 360, then 400 and 440.
                float labelsTop = height / 2 - (lineSpacing * (labels.size() - 1)) / 2;
                float currentHeight = 0;
                for (Pair<String, Boolean> item : labels) {
                    boolean itemIsValid = item.second;
                    // Left alignment at x 0 puts text flush with the left edge.
                    canvas.drawText(item.first, 0, currentHeight + labelsTop, itemIsValid ? greenPaint : yellowPaint);
                    currentHeight += lineSpacing;
                }
            }
            for (int i = 0; i < elements.size(); i++) {
                drawElement(elements.get(i), canvas);
            }
        }
    }

    // Scales the element's four corners from design coordinates to view coordinates and outlines them.
    private void drawElement(RecognizedElement element, Canvas canvas) {
        // Example: view width 1080, design width 720 and corner x 360 give 540; the corners array
        // needs at least four entries.
        float x1 = (float) (width * element.getCorners()[0].getX() / designWidth);
        float y1 = (float) (height * element.getCorners()[0].getY() / designHeight);
        float x2 = (float) (width * element.getCorners()[1].getX() / designWidth);
        float y2 = (float) (height * element.getCorners()[1].getY() / designHeight);
        float x3 = (float) (width * element.getCorners()[2].getX() / designWidth);
        float y3 = (float) (height * element.getCorners()[2].getY() / designHeight);
        float x4 = (float) (width * element.getCorners()[3].getX() / designWidth);
        float y4 = (float) (height * element.getCorners()[3].getY() / designHeight);
        // Joining 1-2-3-4 and back to 1 closes the outline, so corners must come in order around
        // the shape.
        canvas.drawLine(x1, y1, x2, y2, elementPaint);
        canvas.drawLine(x2, y2, x3, y3, elementPaint);
        canvas.drawLine(x3, y3, x4, y4, elementPaint);
        canvas.drawLine(x4, y4, x1, y1, elementPaint);
    }

    /**
     * Keeps the caller's list itself, so later changes to it, and clearAll, act on that same list.
     */
    public void setFields(ArrayList<Pair<String, Boolean>> labels) {
        this.labels = labels;
    }
}
