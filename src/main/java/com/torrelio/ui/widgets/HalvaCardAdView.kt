/*
 * Wraps a single HalvaVirtualCardAdViewContent in a scroll container on the app background colour
 * and forwards update calls to it.
 */
package com.torrelio.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import melnelin.Colors

public class HalvaCardAdView (context: Context, attributeSet: AttributeSet) : ScrollView(context, attributeSet) {
    init {
        setBackgroundColor(Colors.BACKGROUND)

        val view: HalvaVirtualCardAdViewContent = HalvaVirtualCardAdViewContent(context)
        addView(view)
    }

    public fun update() {
        // The content added in init must stay the only child at index 0, or this cast throws.
        val child: HalvaVirtualCardAdViewContent = getChildAt(0) as HalvaVirtualCardAdViewContent
        child.update()
    }
}
