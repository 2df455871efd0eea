/*
 * A placeholder screen inflated from a layout with an image, an action icon, a title and a
 * description, all set from XML attributes when it is built. Only the action icon takes a click
 * listener, through setOnActionClickListener.
 */
package com.torrelio.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import melnelin.R;
import melnelin.TextLocalizer;

public final class EmptyView extends LinearLayout {
    private final ImageView actionView;

    /**
     * The only constructor takes an attribute set, so the view is meant to be built from XML.
     */
    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.view_screen_empty, this);
        setOrientation(LinearLayout.VERTICAL);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);
        // An attribute that is not set reads as resource id 0, which is passed on as it is.
        int imageRes = a.getResourceId(R.styleable.EmptyView_imageSrc, 0);
        int actionRes = a.getResourceId(R.styleable.EmptyView_actionSrc, 0);
        int titleLocalization = a.getResourceId(R.styleable.EmptyView_titleLocalization, 0);
        int descriptionLocalization = a.getResourceId(R.styleable.EmptyView_descriptionLocalization, 0);
        // Recycled once all four ids have been copied out, before any of them is applied.
        a.recycle();

        ((ImageView) findViewById(R.id.image)).setImageResource(imageRes);
        // Kept as a field because its click listener is set after construction.
        this.actionView = (ImageView)this.findViewById(R.id.action);
        actionView.setImageResource(actionRes);
        TextLocalizer.setTextLocalization((TextView) findViewById(R.id.title), titleLocalization);
        TextLocalizer.setTextLocalization((TextView) findViewById(R.id.description), descriptionLocalization);
    }

    public final void setOnActionClickListener(OnClickListener listener) {
        this.actionView.setOnClickListener(listener);
    }
}
