/*
 * Landing kinds, each tied to the layout resource that renders it.
 */
package com.torrelio.data.model;

import com.torrelio.R;

public enum LandingType {

    HTML(R.layout.landing_html),
    CUSTOM(R.layout.landing_custom),
    /**
     * Carries 0, which is not a layout resource, so callers must not inflate it.
     */
    UNKNOWN(0);

    private int layoutId;

    LandingType(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
