package melnelin

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * Asks for the next page when a list scrolls to within VISIBLE_THRESHOLD items of its end, once
 * per page: the next request waits until the list has grown. A list that shrinks (reloaded)
 * starts again from page 0.
 */
abstract class EndlessRecyclerOnScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    private var currentPage = 0
    private var previousTotalItemCount = 0
    private var loading = false

    /**
     * @param page the number of the page to load, from 1
     * @param totalItemsCount the items the list holds now
     */
    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView)

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = layoutManager.itemCount
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0
            previousTotalItemCount = totalItemCount
            loading = false
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        if (!loading && lastVisibleItemPosition + VISIBLE_THRESHOLD >= totalItemCount) {
            currentPage++
            loading = true
            onLoadMore(currentPage, totalItemCount, view)
        }
    }

    companion object {
        private const val VISIBLE_THRESHOLD = 5
    }
}
