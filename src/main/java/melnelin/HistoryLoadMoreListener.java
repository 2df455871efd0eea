/*
 * Scroll listener that ignores the page and count values and simply asks the history fragment to
 * load its next batch.
 */
package melnelin;

import com.torrelio.ui.home.v_2_1.history.AbsHistoryFragment;

public class HistoryLoadMoreListener extends EndlessScrollListener {

    final AbsHistoryFragment fragment;

    public HistoryLoadMoreListener(AbsHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        fragment.loadMore();
    }
}
