/*
 * A ScrollView that inflates a promo layout into itself on a white background and fills four
 * corner texts with localized HTML from the LocalizationManager, each looked up by a key with a
 * string resource alongside. Taps on the info view and on the right container both come to this
 * view's onClick. That handler opens either the bonuses and discounts screen or the tariffs
 * through the host MelneLinActivity.
 */
package com.torrelio.ui.widgets;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.ui.mdm.bonus.BonusesAndDiscountsActivity;
import com.torrelio.util.MdmUtils;

import melnelin.ColorUtils2;
import melnelin.LocalizationManager;

public class MdmCardAdView extends ScrollView implements View.OnClickListener {
    public MdmCardAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MdmCardAdView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Assigned in initViews from the inflated layout; updateTexts depends on them being set first.
     */
    private TextView leftTopText, rightTopText, leftBottomText, rightBottomText;

    private void initViews() {
        View.inflate(getContext(), R.layout.melnelin_promo_ad, this);
        setBackgroundColor(ColorUtils2.mainWhite);
        // Both click targets route to onClick below, which tells them apart by view id.
        findViewById(R.id.info).setOnClickListener(this);
        findViewById(R.id.mdm_card_ad_right_container).setOnClickListener(this);

        leftTopText = (TextView) findViewById(R.id.mdm_card_ad_text_left_top);
        rightTopText = (TextView) findViewById(R.id.mdm_card_ad_text_right_top);
        leftBottomText = (TextView) findViewById(R.id.mdm_card_ad_text_left_bottom);
        rightBottomText = (TextView) findViewById(R.id.mdm_card_ad_text_right_bottom);

        updateTexts();
    }

    /**
     * Can be called again to reload all four texts; each string goes through Html.fromHtml, so its
     * markup is shown as styled text.
     */
    public void updateTexts() {
        LocalizationManager lm = LocalizationManager.getInstance();
        leftTopText.setText(Html.fromHtml(lm.getTextForResource("MELNELINCardPromo_FreeService", R.string.mdm_card_ad_free_service)));
        rightTopText.setText(Html.fromHtml(lm.getTextForResource("MELNELINCardPromo_Bonuses", R.string.mdm_card_ad_bonuses)));
        leftBottomText.setText(Html.fromHtml(lm.getTextForResource("MELNELINCardPromo_Overdraft", R.string.mdm_card_ad_52_days)));
        rightBottomText.setText(Html.fromHtml(lm.getTextForResource("MELNELINCardPromo_Rest", R.string.mdm_card_ad_percent)));
    }

    @Override
    public void onClick(View v) {
        // Both branches cast the context, so this view must live in a MelneLinActivity.
        switch (v.getId()) {
            case R.id.mdm_card_ad_right_container:
                BonusesAndDiscountsActivity.startActivity((MelneLinActivity) getContext());
                break;
            case R.id.info:
                MdmUtils.openTariffs((MelneLinActivity) getContext());
                break;
        }
    }
}
