/*
 * Pager adapter for the bonuses-and-discounts screen that only passes its FragmentManager to the
 * sortable fragment-state adapter it extends.
 */
package com.torrelio.ui.mdm.bonus;

import com.torrelio.ui.common.MelneLinFragment;
import com.torrelio.ui.widgets.MelnelinSortableFragmentStatePagerAdapter;

import android.support.v4.app.FragmentManager;

public class BonusesAndDiscountsAdapter extends MelnelinSortableFragmentStatePagerAdapter<MelneLinFragment> {

    public BonusesAndDiscountsAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

}
