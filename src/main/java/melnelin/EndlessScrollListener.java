/*
 * Triggers paged loading as a list scrolls. A load counts as done once the item count grows, which
 * advances the page. When the end comes within visibleThreshold of the last visible row,
 * onLoadMore asks for the next page. A shrinking count resets the page, and reset clears every
 * counter.
 */
package melnelin;

import android.widget.AbsListView;

public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    private int visibleThreshold = 0;

    private int currentPage = 0;

    private int previousItemCount = 0;

    private boolean loading = true;

    private int pageStartCount = 0;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount < previousItemCount) {
            this.currentPage = this.pageStartCount;
            this.previousItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }

        if (loading && (totalItemCount > previousItemCount)) {
            loading = false;
            previousItemCount = totalItemCount;
            currentPage++;
        }

        // With threshold 0, 20 items, 10 visible and first visible 10: 20 - 10 <= 10, so page
        // currentPage + 1 is requested. loading then blocks further requests until the count
        // grows.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            onLoadMore(currentPage + 1, totalItemCount);
            loading = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public abstract void onLoadMore(int page, int totalItemCount);

    public void reset() {
        loading = false;
        previousItemCount = 0;
        currentPage = 0;
        pageStartCount = 0;
    }
}
