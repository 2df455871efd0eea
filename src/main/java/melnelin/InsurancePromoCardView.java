/*
 * Card for insurance advertising. It inflates its layout into itself, gives the content container
 * a rounded white layered background and caches four text views. bindAd fills title, description
 * and sub-description either with localized default advertising texts or from a given Insurance
 * with a policy count. setButtonText changes the order button's label.
 */
package melnelin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.model.Insurance;

/**
 * View a rectangular widget with information and button.
 */
public class InsurancePromoCardView extends LinearLayout {
    private TextView adTitle;
    private TextView adDescription;
    private TextView adSubDescription;
    private TextView orderButton;

    public InsurancePromoCardView(final Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.insurance_promo_card_view, this);
        // The card itself is a vertical LinearLayout with centered content.
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        Resources resources = context.getResources();
        int cornerRadius = resources.getDimensionPixelSize(R.dimen.activity_cards_corner_radius);
        Drawable background = ImageUtils.createLayeredDrawable(cornerRadius, false, ColorUtils2.mainWhite);
        InputFieldBinder.setBackgroundCompat(findViewById(R.id.insurance_content_container), background);

        adTitle = (TextView) findViewById(R.id.insurance_ad_title);
        adDescription = (TextView) findViewById(R.id.insurance_ad_description);
        adSubDescription = (TextView) findViewById(R.id.insurance_ad_sub_description);
        orderButton = (TextView) findViewById(R.id.order_insurance_button);

        // Binding null first means the card shows the default texts before any data arrives.
        bindAd(null);
    }

    /**
     * A null pair, or a pair with no Insurance, selects the defaults, each looked up by a
     * localization key together with a string resource, and passes null as the sub-description.
     */
    public void bindAd(Pair<Integer, Insurance> insuranceInsurancePair) {
        if (insuranceInsurancePair == null || insuranceInsurancePair.second == null) {
            setContent(
                    LocalizationManager.getInstance().getTextForResource("InsuranceAdvertising1", R.string.insurance_ad_title),
                    LocalizationManager.getInstance().getTextForResource("InsuranceAdvertising2", R.string.insurance_ad_description),
                    null);
        } else {
            // first must be non-null here because it is unboxed for the comparison. Below 2 the
            // sub-description is a single space. Otherwise the insurance_ad_other plural is chosen
            // and formatted with the same count, e.g. 3 picks the form for 3 and inserts 3.
            String subDescription = insuranceInsurancePair.first < 2
                    ? " "
                    : getContext().getResources()
                    .getQuantityString(R.plurals.insurance_ad_other, insuranceInsurancePair.first, insuranceInsurancePair.first);
            // The title puts the localized variant description into insurance_ad_policy_name, and
            // the description is the Insurance's own spannable text.
            setContent(
                    getContext().getString(R.string.insurance_ad_policy_name,
                            LocalizationManager.getInstance().getLocalizedText(insuranceInsurancePair.second.getInsuranceVariantDescription())),
                    insuranceInsurancePair.second.buildSpannableDescription(getContext()),
                    subDescription);
        }
    }

    private void setContent(String title, CharSequence description, String otherPolicy) {
        adTitle.setText(title);
        adDescription.setText(description);
        UiUtils.setTextOrHide(adSubDescription, otherPolicy);
    }

    public void setButtonText(String text) {
        orderButton.setText(text);
    }
}
