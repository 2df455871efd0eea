/*
 * Shows the payment schedule tab: a list of plan months through PlanScheduleAdapter and three
 * formatted totals for credit amount, overpayment and total. The tab is refreshed on view creation
 * when details exist and on each notification from the activity.
 */
package com.torrelio.ui.unicom.bankcheck.description;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelio.R;

import melnelin.OfferDetails;
import melnelin.PlanScheduleAdapter;
import melnelin.TextFormatUtils;

public class PlanFragment extends BaseDescriptionFragment
{
    private PlanScheduleAdapter mAdapter;
    private TextView mSumValue;
    private TextView mOverpaymentValue;
    private TextView mTotalValue;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The adapter is made once per fragment instance and attached to each new ListView, so its
        // items survive view recreation until the next notification replaces them.
        mAdapter = new PlanScheduleAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.activity_unicom_plan, container, false);
        ListView listView = (ListView) root.findViewById(R.id.list);
        listView.setAdapter(mAdapter);

        mSumValue = (TextView) root.findViewById(R.id.value_credit_sum);
        mOverpaymentValue = (TextView) root.findViewById(R.id.value_credit_overpayment);
        mTotalValue = (TextView) root.findViewById(R.id.value_credit_total);

        OfferDetails info = getOfferDetailsInfo();
        if (info != null) {
            notifyOnInfoChanged(info);
        }

        return root;
    }

    @Override
    public void notifyOnInfoChanged(OfferDetails offerDetailsInfo)
    {
        // Items are replaced with the offer's plan months on every notification.
        mAdapter.setItems(offerDetailsInfo.getPlanMonths());

        // Each amount goes through the same grouped-amount formatter used for the description
        // tab's money values.
        mSumValue.setText(TextFormatUtils.formatAmountSpansGrouped(offerDetailsInfo.getCreditAmount(), false, true));
        mOverpaymentValue.setText(TextFormatUtils.formatAmountSpansGrouped(offerDetailsInfo.getCreditOverdraft(), false, true));
        mTotalValue.setText(TextFormatUtils.formatAmountSpansGrouped(offerDetailsInfo.getMonthTotalAccum(), false, true));

    }
}
