package com.torrelio.ui.home.v_2_1.history;

import android.os.Bundle;
import android.view.View;

import com.torrelio.R;
import com.torrelio.ui.widgets.LockableStickyListView;

import melnelin.HomePageHistoryLayout;
import melnelin.ListScrollListener;
import melnelin.PageTouchListener;
import melnelin.Timestamped;

/**
 * Общий предок для фрагментов истории на главной странице.
 */
public abstract class HomePageHistoryFragment<T extends Timestamped & HistoryInfo> extends AbsHistoryFragment<T> {

    public HomePageHistoryLayout mParentView;

    private ListScrollListener mOverScrolledListener = new ListScrollListener(this, null);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mParentView is looked up in the activity and stays null until this runs.
        // stopScrollUpWatch dereferences it.
        mParentView = (HomePageHistoryLayout) getActivity().findViewById(R.id.home_page_history_view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onViewCreated follows onCreateView, so the list and the empty view already exist here.
        getListView().setOnOverScrolledListener(mOverScrolledListener);
        // The empty view gets its own touch listener because the list is invisible when it has no
        // items.
        getEmptyView().setOnTouchListener(new PageTouchListener(this));
    }

    /**
     * Home page history lists are LockableStickyListViews (fragment_history_list), which keep the
     * scroll lock, the last touch point and the over-scroll listener.
     */
    @Override
    public LockableStickyListView getListView() {
        return (LockableStickyListView) super.getListView();
    }

    public void scrollListUp() {
        getListView().setSelection(0);
    }

    public void startScrollUpWatch() {
        getListView().setScrollingEnabled(true);
    }

    // Item clicks are suspended while the parent view handles the gesture.
    public final void stopScrollUpWatch(float velocityX, float velocityY) {
        pauseHandleItemClickListener();
        mParentView.onScroll(velocityX, velocityY);
        resumeHandleItemClickListener();
    }
}
