/*
 * Second insurance promo page, built like the first. It inflates view_insurance_promo_second into
 * itself, pads it left and right by whats_new_pager_margin_fix and gives the content container a
 * rounded white layered background. It sets three text views from the localization keys
 * InsuranceWelcome_2_1 to _2_3, each paired with a string resource.
 */
package melnelin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrelio.R;

public class InsurancePromoSecondView extends FrameLayout {
    public InsurancePromoSecondView(Context context) {
        super(context);
        inflate(context, R.layout.view_insurance_promo_second, this);
        int padding = getResources().getDimensionPixelSize(R.dimen.whats_new_pager_margin_fix);
        setPadding(padding, 0, padding, 0);
        Resources resources = getResources();
        int cornerRadius = resources.getDimensionPixelSize(R.dimen.activity_cards_corner_radius);
        Drawable background = ImageUtils.createLayeredDrawable(cornerRadius, false, ColorUtils2.mainWhite);
        InputFieldBinder.setBackgroundCompat(findViewById(R.id.content_container), background);
        // Each text view id matches the name of its string resource.
        String text = LocalizationManager.getInstance().getTextForResource("InsuranceWelcome_2_1",
                R.string.insurance_promo_2_1);
        ((TextView) findViewById(R.id.insurance_promo_2_1)).setText(text);
        text = LocalizationManager.getInstance().getTextForResource("InsuranceWelcome_2_2",
                R.string.insurance_promo_2_2);
        ((TextView) findViewById(R.id.insurance_promo_2_2)).setText(text);
        text = LocalizationManager.getInstance().getTextForResource("InsuranceWelcome_2_3",
                R.string.insurance_promo_2_3);
        ((TextView) findViewById(R.id.insurance_promo_2_3)).setText(text);
    }
}
