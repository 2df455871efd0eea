package com.torrelio.ui.mdm.bonus;

import com.torrelio.ui.common.MelneLinFragment;
import com.torrelio.ui.widgets.MelnelinSortableFragmentStatePagerAdapter;

import melnelin.SupportFragmentManager;

/**
 * Pager adapter for the discount and bonus tabs. Pages come from setPagesInfo, in tab order.
 */
public class BonusesAndDiscountsAdapter extends MelnelinSortableFragmentStatePagerAdapter<MelneLinFragment> {

    public BonusesAndDiscountsAdapter(SupportFragmentManager fragmentManager) {
        super(fragmentManager);
    }

}
