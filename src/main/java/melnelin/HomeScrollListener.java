/*
 * Drives scroll effects for the home list. While scrolling, it resizes the header container above
 * the list. When scrolling stops or flings, it posts a refresh or reload depending on which item
 * was first visible. It also toggles the refresh-state view and drops a pending listener once a
 * drag starts.
 */
package melnelin;

import android.view.View;
import android.widget.AbsListView;

import com.torrelio.ui.home.v_2_1.HomePageActivityNew;

public class HomeScrollListener implements AbsListView.OnScrollListener {
    final HomePageActivityNew activity;
    /**
     * First visible item from the last onScroll. It starts at -1, so nothing is posted until
     * onScroll has run or resetScrollState sets it to 0.
     */
    private int lastFirstVisible;

    private HomeScrollListener(HomePageActivityNew activity) {
        this.activity = activity;
        lastFirstVisible = -1;
    }

    public HomeScrollListener(HomePageActivityNew activity, HomeHeaderClickListener dummy) {
        this(activity);
    }

    public void resetScrollState() {
        lastFirstVisible = 0;
    }

    /**
     * Every state change first clears everything queued on the activity's UI handler, so at most
     * the runnable posted below stays pending there.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // removing scheduled callbacks
        HomePageActivityNew.getUiHandler(activity).removeCallbacksAndMessages(null);

        // once the list has stopped or is flinging
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ||
                scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {

            // Item 0 posts the refresh runnable and item 1 the reload runnable; any other position
            // posts nothing.
            if (lastFirstVisible == 0) {
                HomePageActivityNew.getUiHandler(activity).post(HomePageActivityNew.getRefreshRunnable(activity));
            } else if (lastFirstVisible == 1) {
                HomePageActivityNew.getUiHandler(activity).post(HomePageActivityNew.getReloadRunnable(activity));
            }
        }

        if (scrollState == SCROLL_STATE_IDLE) {
            if (UiUtils.isAtTop(HomePageActivityNew.getStickyListView(activity))) {
                HomePageActivityNew.getRefreshStateView(activity).setVisibility(View.VISIBLE);
            } else {
                HomePageActivityNew.getRefreshStateView(activity).setVisibility(View.GONE);
            }
        }

        // A touch-drag while a listener is pending removes both the adapter's data observer and
        // the pending listener.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && HomePageActivityNew.getPendingListener(activity) != null) {
            HomePageActivityNew.getMainAdapter(activity).setDataObserver(null);
            HomePageActivityNew.setPendingListener(activity, null);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int top = 0;
        int firstVisibleIndex = view.getFirstVisiblePosition();
        // minimum border, when bottom of card container may appear
        int maxSize = HomePageActivityNew.getAboveListSpace(activity);

        boolean shouldInvalidate;
        // 0 or 1
        if (firstVisibleItem < 2) {
            // Only items 0 and 1 move the header frame. top is the first child's offset below the
            // list padding, and it stays 0 when there is no child.
            View viewToBeAnimated = view.getChildAt(0);
            if (viewToBeAnimated != null) {
                top = viewToBeAnimated.getTop() - view.getPaddingTop();
            }

            int cardHeight = HomePageActivityNew.getCardContainerHeight(activity);

            if (firstVisibleItem == 1) {
                // The compound assignment truncates the float back to int. For example, top 30
                // with a transparent height of 101 gives 30 - 50.5 = -20.5, stored as -20.
                top -= (HomePageActivityNew.getTopListTransparentHeight(activity) / 2f);

            }
            int temp = top + cardHeight;
            // The frame bottom is max(top + cardHeight, maxSize). For example, top 30, card height
            // 300 and maxSize 200 give 330, while top -150 gives 150, which is raised to 200.
            if (temp > maxSize) {
                shouldInvalidate = HomePageActivityNew.getHeaderContainer(activity).updateFrame(
                        HomePageActivityNew.getHeaderContainer(activity).getLeft(), HomePageActivityNew.getHeaderContainer(activity).getTop(), HomePageActivityNew.getHeaderContainer(activity).getRight(), temp);
            } else {
                shouldInvalidate = HomePageActivityNew.getHeaderContainer(activity).updateFrame(
                        HomePageActivityNew.getHeaderContainer(activity).getLeft(), HomePageActivityNew.getHeaderContainer(activity).getTop(), HomePageActivityNew.getHeaderContainer(activity).getRight(), maxSize);
            }
        } else {
            shouldInvalidate = HomePageActivityNew.getHeaderContainer(activity).updateFrame(
                    HomePageActivityNew.getHeaderContainer(activity).getLeft(), HomePageActivityNew.getHeaderContainer(activity).getTop(), HomePageActivityNew.getHeaderContainer(activity).getRight(), maxSize);
        }
        if (shouldInvalidate) {
            HomePageActivityNew.getHeaderContainer(activity).invalidate();
        }

        // Recorded last so onScrollStateChanged sees the position from this scroll.
        lastFirstVisible = firstVisibleItem;
    }
}
