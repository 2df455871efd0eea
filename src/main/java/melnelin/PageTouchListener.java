/*
 * Touch listener for a history page that ends the parent layout's scroll-up watch at the touch
 * point while watching is on, then returns false so the touch still reaches the view.
 */
package melnelin;

import android.view.MotionEvent;
import android.view.View;

import com.torrelio.ui.home.v_2_1.history.HomePageHistoryFragment;

public class PageTouchListener implements View.OnTouchListener {
    final HomePageHistoryFragment fragment;

    public PageTouchListener(HomePageHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (fragment.mParentView.isScrollUpWatching()) {
            fragment.stopScrollUpWatch(event.getX(), event.getY());
        }
        return false;
    }
}
