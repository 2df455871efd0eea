/*
 * Vertical view that shows an insurance offer as a card line and a phone line, each with a
 * localized description and a grouped amount. The constructor inflates the layout into this view
 * and caches its text views and the icons container. bindType then fills both lines from an
 * InsuranceType. bindVariant fills only the card line from an InsuranceVariant and hides the phone
 * line and the icons.
 */
package melnelin;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.dto.InsuranceType;
import com.torrelio.data.dto.InsuranceVariant;

public class InsuranceTypeView extends LinearLayout {

    private TextView cardDescription;
    private TextView cardAmount;
    private TextView phoneDescription;
    private TextView phoneAmount;

    private View iconsContainer;

    public InsuranceTypeView(final Context context) {
        super(context);

        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // the findViewById calls below find them.
        inflate(context, R.layout.view_insurance_type, this);

        setBackgroundColor(ColorUtils2.mainWhite);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        final Resources resources = context.getResources();
        // Only the left padding comes from resources; top, right and bottom are set to 0.
        setPadding(resources.getDimensionPixelSize(R.dimen.insurance_type_padding_left), 0, 0, 0);

        phoneDescription = (TextView) findViewById(R.id.phone_description);
        phoneAmount = (TextView) findViewById(R.id.phone_amount);
        cardDescription = (TextView) findViewById(R.id.card_description);
        cardAmount = (TextView) findViewById(R.id.card_amount);

        iconsContainer = findViewById(R.id.icons_container);
    }

    public void bindType(final InsuranceType insuranceType) {
        cardDescription.setText(LocalizationManager.getInstance().getLocalizedText(insuranceType.getCardDescription()));
        cardAmount.setText(TextFormatUtils.formatAmountSpansGrouped(NumberUtils.parseDecimalCommaOrNull(insuranceType.getCardSum()), false, true));

        phoneDescription.setText(LocalizationManager.getInstance().getLocalizedText(insuranceType.getPhoneDescription()));
        phoneAmount.setText(TextFormatUtils.formatAmountSpansGrouped(NumberUtils.parseDecimalCommaOrNull(insuranceType.getPhoneSum()), false, true));
    }

    public void bindVariant(final InsuranceVariant insuranceVariant) {
        cardDescription.setText(LocalizationManager.getInstance().getLocalizedText(insuranceVariant.getDescription()));
        cardAmount.setText(TextFormatUtils.formatAmountSpansGrouped(NumberUtils.parseDecimalCommaOrNull(insuranceVariant.getAmount()), false, true));

        // Neither bind method makes these views visible again, so a view bound to a variant keeps
        // the phone line and icons hidden if it is later bound with bindType.
        phoneDescription.setVisibility(GONE);
        phoneAmount.setVisibility(GONE);
        iconsContainer.setVisibility(GONE);
    }
}
