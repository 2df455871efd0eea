/*
 * Refreshes the arrows of one renewal row through RenewalListActivity when an animation ends. The
 * activity and the row holder are fixed at construction.
 */
package melnelin;

import android.view.animation.Animation;

import com.torrelio.ui.service.RenewalListActivity;

public class RenewalItemAnimationListener extends AnimationEndListener {
    final RenewalListActivity activity;
    final RenewalItemHolder item;

    public RenewalItemAnimationListener(RenewalListActivity activity, RenewalItemHolder item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        RenewalListActivity.refreshRowArrows(activity, item);
    }
}
