/*
 * Lists the discounts from the parent activity's bonuses data in a ListView through
 * MasterCardDiscountAdapter, and shows an empty view inflated from a stub when the adapter has no
 * items. The fragment registers as an observer in onActivityCreated, refreshes at once and
 * unregisters in onDestroyView. Each refresh passes the current discounts to the adapter and then
 * toggles the empty view.
 */
package com.torrelio.ui.mdm.bonus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;

import com.torrelio.R;
import com.torrelio.ui.common.MelneLinFragment;

import melnelin.BonusesData;
import melnelin.BonusesDataObserver;
import melnelin.MasterCardDiscountAdapter;
import melnelin.UiUtils;

public class MasterCardDiscountsFragment extends MelneLinFragment implements BonusesDataObserver {
    private MasterCardDiscountAdapter mAdapter;
    private ViewStub mEmptyStub;
    /**
     * Stays null until the first empty refresh inflates the stub; it is kept because a ViewStub
     * can be inflated only once.
     */
    private View mEmptyView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_master_card_discounts, container, false);
        mEmptyStub = (ViewStub) view.findViewById(R.id.empty_stub);
        // Reset on every onCreateView, because the new layout brings a new stub and any earlier
        // empty view belongs to the old hierarchy.
        mEmptyView = null;
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        mAdapter = new MasterCardDiscountAdapter(container.getContext());
        listView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getParentActivity().addObserver(this);
        onNotifyDataSetChange();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getParentActivity().removeObserver(this);
    }

    @Override
    public void onNotifyDataSetChange() {
        BonusesData data = getParentActivity().getBonusesBundle();
        // The adapter is updated first, so isEmpty below reflects the new discounts.
        mAdapter.setDiscounts(data.discounts);

        if (mAdapter.isEmpty()) {
            if (mEmptyView == null) {
                mEmptyView = mEmptyStub.inflate();
            }
            UiUtils.setVisible(mEmptyView, true);
        } else {
            UiUtils.setVisible(mEmptyView, false);
        }
    }

    public BonusesAndDiscountsActivity getParentActivity() {
        return (BonusesAndDiscountsActivity) getActivity();
    }
}
