/*
 * Pager adapter typed to BaseFavoriteFragment pages; all behavior beyond construction, including
 * findPage and findFragment, comes from its superclass.
 */
package com.torrelio.ui.favoritepayments;

import com.torrelio.ui.widgets.MelnelinSortableFragmentStatePagerAdapter;

import android.support.v4.app.FragmentManager;

public class FavoritePaymentsAdapter extends MelnelinSortableFragmentStatePagerAdapter<BaseFavoriteFragment> {
    public FavoritePaymentsAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
