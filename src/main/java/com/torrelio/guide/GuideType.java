/*
 * Lists the guide screens with the activity each belongs to and a preference key; WhatsNew's key
 * is built from showed_guide + WhatsNew + 2, giving showed_guideWhatsNew2.
 */
package com.torrelio.guide;

import android.app.Activity;

import com.torrelio.ui.home.v_2_1.HomePageActivityNew;

public enum GuideType  {
    WhatsNew("2", HomePageActivityNew.class);

    private final String prefKey;
    private final Class<? extends Activity> target;

    GuideType(String prefixPart, Class<? extends Activity> target) {
        this.prefKey = "showed_guide" + name() + prefixPart;
        this.target = target;
    }

    public String getPrefKey() {
        return prefKey;
    }

    public Class<? extends Activity> getTarget() {
        return target;
    }
}
