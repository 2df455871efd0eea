/*
 * Back-stack listener bound to one CashPointActivity. Every change to that activity's fragment
 * back stack redraws its map fragment, but only when the fragment exists and the application's
 * NO_NETWORK flag is not set.
 */
package com.torrelio.ui.refill.map;

import com.torrelio.MelneLinApplication;

import android.support.v4.app.FragmentManager.OnBackStackChangedListener;

public class CashPointActivity$1
        implements OnBackStackChangedListener {

    CashPointActivity$1(CashPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        // mapFragment has package access on the activity, which is what lets this class in the
        // same package read it.
        if (activity.mapFragment != null && !MelneLinApplication.NO_NETWORK.get())
            activity.mapFragment.updateMap();
    }

    final CashPointActivity activity;
}
