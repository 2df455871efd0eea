/*
 * Shows the terms tab: the offer's terms text and one line per discount. The tab is refreshed on
 * view creation when details exist and on each notification from the activity.
 */
package com.torrelio.ui.unicom.bankcheck.description;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrelio.R;

import melnelin.Discount;
import melnelin.OfferDetails;

public class TermsFragment extends BaseDescriptionFragment
{
    private TextView mTerms;
    private TextView mDiscounts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_unicom_terms, container, false);

        mTerms = (TextView) root.findViewById(R.id.terms_value);
        mDiscounts = (TextView) root.findViewById(R.id.discount_value);

        // Null until the activity holds details; then its notification fills the views.
        OfferDetails info = getOfferDetailsInfo();
        if (info != null) {
            notifyOnInfoChanged(info);
        }

        return root;
    }

    @Override
    public void notifyOnInfoChanged(OfferDetails offerDetailsInfo)
    {
        mTerms.setText(offerDetailsInfo.getTerms());
        StringBuilder sb = new StringBuilder();
        // Each discount becomes a line such as "2% - title\n"; the last line also ends with a
        // newline, and with no discounts the view is left empty.
        for (Discount discount : offerDetailsInfo.getDiscounts()) {
            sb.append(discount.getRate()).append("% - ").append(discount.getTitle()).append("\n");
        }
        mDiscounts.setText(sb);

    }
}
