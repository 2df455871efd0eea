/*
 * Scrollable promotional panel that inflates a fixed layout into itself, paints it white and fills
 * four text slots. Each slot's text comes from LocalizationManager by key, with a bundled string
 * resource as the fallback argument. Html.fromHtml then parses it, so markup in the strings
 * renders as styled text.
 */
package com.torrelio.ui.widgets;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torrelio.R;

import melnelin.ColorUtils2;
import melnelin.LocalizationManager;

public class BinInsuranceAdView extends ScrollView {
    private TextView pointTopLeft;
    private TextView pointTopRight;
    private TextView pointBottomLeft;
    private TextView pointBottomRight;

    public BinInsuranceAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BinInsuranceAdView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The layout is attached to this view, which must happen before the findViewById lookups
        // below.
        View.inflate(this.getContext(), R.layout.bin_promo_ad, this);
        setBackgroundColor(ColorUtils2.mainWhite);

        pointTopLeft = (TextView) findViewById(R.id.bin_ad_text_left_top);
        pointTopRight = (TextView) findViewById(R.id.bin_ad_text_right_top);
        pointBottomLeft = (TextView) findViewById(R.id.bin_ad_text_left_bottom);
        pointBottomRight = (TextView) findViewById(R.id.bin_ad_text_right_bottom);
        populatePoints();
    }

    /**
     * Public, so it can be called again later to re-read all four strings; it needs init to have
     * found the four views first.
     */
    public void populatePoints() {
        LocalizationManager localizationManager = LocalizationManager.getInstance();

        pointTopLeft.setText(Html.fromHtml(localizationManager.getTextForResource("InsuranceAdvertisingPoint1", R.string.insurance_ad_point_1)));
        pointTopRight.setText(Html.fromHtml(localizationManager.getTextForResource("InsuranceAdvertisingPoint2", R.string.insurance_ad_point_2)));
        pointBottomLeft.setText(Html.fromHtml(localizationManager.getTextForResource("InsuranceAdvertisingPoint3", R.string.insurance_ad_point_3)));
        pointBottomRight.setText(Html.fromHtml(localizationManager.getTextForResource("InsuranceAdvertisingPoint4", R.string.insurance_ad_point_4)));
    }
}
