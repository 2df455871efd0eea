/*
 * Caches the views of one offer row and fills them from an Offer. OffersExpandableAdapter creates
 * one holder per inflated row, stores it as the view tag and calls bind on every reuse. Group rows
 * and item rows share this holder, so bankIcon and bottomDividerFull are null-checked for layouts
 * that lack them.
 */
package melnelin;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrelio.R;
import com.torrelio.MelneLinApplication;

final class OfferViewHolder {
    final OffersExpandableAdapter owner;

    TextView title;

    TextView interestRate;

    TextView monthlyPayment;

    ImageView bankIcon;

    TextView chance;

    View bottomDivider;

    View bottomDividerFull;

    /**
     * Each view is looked up once here, so repeated binds of a recycled row skip findViewById.
     */
    OfferViewHolder(OffersExpandableAdapter owner, View view) {
        this.owner = owner;

        title = (TextView) view.findViewById(R.id.offer_title);
        interestRate = (TextView) view.findViewById(R.id.value_interest_rate);
        monthlyPayment = (TextView) view.findViewById(R.id.value_monthly_payment);
        bankIcon = (ImageView) view.findViewById(R.id.offer_bank_icon);
        chance = (TextView) view.findViewById(R.id.offer_chance);
        bottomDivider = view.findViewById(R.id.bottom_divider);
        bottomDividerFull = view.findViewById(R.id.bottom_divider_full);
    }

    void bind(Offer offer, boolean hasNext, boolean fullBottomLine) {
        final Resources resources = MelneLinApplication.getApplicationResources();

        InputFieldBinder.setText(title, offer.getTitle());
        InputFieldBinder.setText(interestRate, offer.getRateText());
        InputFieldBinder.setText(monthlyPayment, offer.getMonthlyPaymentText());
        if (bankIcon != null) {
            // Glide loads the bank logo asynchronously into the icon, using the icon's own
            // context.
            Glide.with(bankIcon.getContext()).load(offer.getProductInfo().getBankLogo()).into(bankIcon);
        }

        InputFieldBinder.setText(chance, resources.getString(R.string.unicom_offer_chance, offer.getApprovalExpectancy()));
        // An approval expectancy below 50 shows in red and 50 or more in green; for example, 49 is
        // red and 50 is green.
        if (offer.getApprovalExpectancy() < 50) {
            InputFieldBinder.setTextColor(chance, ColorUtils2.mainRed);
        } else {
            InputFieldBinder.setTextColor(chance, ColorUtils2.mainGreen);
        }
        // bottomDivider is used without a null check, so every layout bound here needs the
        // bottom_divider view.
        if (hasNext) {
            bottomDivider.setVisibility(View.VISIBLE);
        } else {
            bottomDivider.setVisibility(View.INVISIBLE);
        }

        if (bottomDividerFull != null) {
            if (fullBottomLine) {
                bottomDividerFull.setVisibility(View.VISIBLE);
            } else {
                bottomDividerFull.setVisibility(View.INVISIBLE);
            }
        }
    }
}
