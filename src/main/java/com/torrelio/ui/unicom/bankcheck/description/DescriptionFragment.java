/*
 * Shows the main offer summary tab: title, bank logo, payment type, rates, monthly payment and
 * overpayment, plus slider controls. Values come from the activity's OfferDetails. They are filled
 * right after the view is built if details are already loaded, otherwise when the activity
 * notifies listeners. The slider controller is created once per fragment and rebound to each new
 * view. It reports user edits back here, which blanks the calculated figures until fresh details
 * arrive.
 */
package com.torrelio.ui.unicom.bankcheck.description;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelio.R;

import java.math.BigDecimal;

import melnelin.CreditInfo;
import melnelin.CreditInfoProvider;
import melnelin.CreditOfferSliders;
import melnelin.DescriptionButtonListener;
import com.bumptech.glide.Glide;
import melnelin.OfferDetails;
import melnelin.TextFormatUtils;
import melnelin.UserChangeListener;

public class DescriptionFragment extends BaseDescriptionFragment implements CreditInfoProvider, UserChangeListener
{
    private TextView mCreditType;
    private TextView mInterestRate;
    private TextView mMonthlyPayment;
    private TextView mEffectiveRate;
    private TextView mOverpayment;
    private TextView mTitle;
    private ImageView mBankLogo;
    private TextView mItemCostLabel;

    /**
     * Created in onCreate with this fragment as provider and change listener, so it outlives view
     * recreation and is rebound in onCreateView.
     */
    public CreditOfferSliders mSeekBarController;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mSeekBarController = new CreditOfferSliders(this);
        mSeekBarController.setChangeListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The base call registers this fragment with the activity; the view fields below must be
        // bound before notifyOnInfoChanged writes to them.
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_unicom_description, container, false);

        mBankLogo = (ImageView) root.findViewById(R.id.bank_logo);
        mTitle = (TextView) root.findViewById(R.id.title);
        mItemCostLabel = (TextView) root.findViewById(R.id.label_item_cost);
        mCreditType = (TextView) root.findViewById(R.id.value_credit_type);
        mInterestRate = (TextView) root.findViewById(R.id.value_interest_rate);
        mMonthlyPayment = (TextView) root.findViewById(R.id.value_monthly_payment);
        mEffectiveRate = (TextView) root.findViewById(R.id.value_effective_rate);
        mOverpayment = (TextView) root.findViewById(R.id.value_overpayment);

        mSeekBarController.bindViews(root);
        root.findViewById(R.id.calculate).setOnClickListener(new DescriptionButtonListener(this));

        // Details may still be null during the first load; the activity's notification fills the
        // views later.
        OfferDetails info = getOfferDetailsInfo();
        if (info != null) {
            notifyOnInfoChanged(info);
        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Done here, once the activity is attached; clicks go to the activity's onClick, which
        // shows an info dialog for this button.
        getView().findViewById(R.id.send).setOnClickListener(getMainActivity());
    }

    @Override
    public void notifyOnInfoChanged(OfferDetails offerDetailsInfo)
    {
        mTitle.setText(offerDetailsInfo.getTitle());
        // The sum is truncated to an int before positioning the sliders, e.g. 150000.75 becomes
        // 150000.
        mSeekBarController.applyOffer(
                getMainActivity().getCurrentSum().intValue(),
                getMainActivity().getCurrentInitialFee(),
                getMainActivity().getCurrentTerm()
        );
        // Payment type 0 picks the annuity label; any other value picks the unicom_description_dif
        // string.
        if (offerDetailsInfo.getPaymentType() == 0) {
            mCreditType.setText(R.string.unicom_description_annuity);
        } else {
            mCreditType.setText(R.string.unicom_description_dif);
        }
        // Rounded to two places then trimmed: 12.499 gives 12.5%, 15.000 gives 15%, and
        // toPlainString shows 100.00 as 100 rather than 1E+2.
        mInterestRate.setText(offerDetailsInfo.getRate().setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros()
                .toPlainString().concat("%"));
        mMonthlyPayment.setText(TextFormatUtils.formatAmountSpansGrouped(offerDetailsInfo.getMonthlyPayment(), false, true));
        mEffectiveRate.setText(offerDetailsInfo.getEffectiveRate().setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString().concat("%"));
        mOverpayment.setText(TextFormatUtils.formatAmountSpansGrouped(offerDetailsInfo.getOverpayment(), false, true));
        Glide.with(this).load(offerDetailsInfo.getNote()).into(mBankLogo);
        // Selected offers label the amount as credit amount, others as item cost.
        if (offerDetailsInfo.isSelected()) {
            mItemCostLabel.setText(R.string.unicom_description_credit_amount);

        } else {
            mItemCostLabel.setText(R.string.unicom_description_item_cost);
        }
    }

    /**
     * Dash placeholders replace the figures that depend on slider values, so stale results are not
     * shown after the user edits them.
     */
    private void clearCalculatedValues()
    {
        mEffectiveRate.setText("- - %");
        StringBuilder builder = new StringBuilder("- - ").append(TextFormatUtils.rubleMarker);
        mMonthlyPayment.setText(builder);
        mOverpayment.setText(builder);
    }

    @Override
    public void onUserChangeData()
    {
        clearCalculatedValues();
    }

    @Override
    public CreditInfo getCreditInfo()
    {
        return getOfferDetailsInfo();
    }
}
