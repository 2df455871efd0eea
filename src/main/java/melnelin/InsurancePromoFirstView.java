/*
 * First insurance promo page. It inflates view_insurance_promo_first into itself, pads it
 * horizontally by whats_new_pager_margin_fix and gives the content container a rounded white
 * layered background. It then fills its text views with localized texts, each looked up by a
 * localization key paired with a matching string resource.
 */
package melnelin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrelio.R;

public class InsurancePromoFirstView extends FrameLayout {
    public InsurancePromoFirstView(Context context) {
        super(context);
        inflate(context, R.layout.view_insurance_promo_first, this);
        // Only left and right padding are set; top and bottom stay zero.
        int padding = getResources().getDimensionPixelSize(R.dimen.whats_new_pager_margin_fix);
        setPadding(padding, 0, padding, 0);
        Resources resources = getResources();
        int cornerRadius = resources.getDimensionPixelSize(R.dimen.activity_cards_corner_radius);
        Drawable background = ImageUtils.createLayeredDrawable(cornerRadius, false, ColorUtils2.mainWhite);
        InputFieldBinder.setBackgroundCompat(findViewById(R.id.content_container), background);
        String text = LocalizationManager.getInstance().getTextForResource("InsuranceWelcome_1_1",
                R.string.insurance_promo_1_1);
        ((TextView) findViewById(R.id.insurance_promo_1_1)).setText(text);
        text = LocalizationManager.getInstance().getTextForResource("InsuranceWelcome_1_2",
                R.string.insurance_promo_1_2);
        ((TextView) findViewById(R.id.insurance_promo_1_2)).setText(text);
        text = LocalizationManager.getInstance().getTextForResource("InsuranceWelcome_1_3",
                R.string.insurance_promo_1_3);
        ((TextView) findViewById(R.id.insurance_promo_1_3)).setText(text);
        // The same description text is written into all three description views.
        text = LocalizationManager.getInstance().getTextForResource("InsuranceWelcome_1_Desc",
                R.string.insurance_promo_1_desc);
        ((TextView) findViewById(R.id.insurance_promo_1_desc_1)).setText(text);
        ((TextView) findViewById(R.id.insurance_promo_1_desc_2)).setText(text);
        ((TextView) findViewById(R.id.insurance_promo_1_desc_3)).setText(text);
        // The guarantee line uses its own key and resource.
        text = LocalizationManager.getInstance().getTextForResource("InsuranceWelcome_1_Guarantee",
                R.string.insurance_promo_1_guarantee);
        ((TextView) findViewById(R.id.insurance_promo_1_guarantee)).setText(text);
    }
}
