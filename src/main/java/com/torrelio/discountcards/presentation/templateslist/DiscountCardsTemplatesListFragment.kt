/*
 * Shows discount card templates in a RecyclerView, swapping it with a progress view, and passes
 * user actions to a presenter, which drives the view back through the show, add and progress
 * methods. The presenter must be set before onActivityCreated runs, because it is read there and
 * in the scroll and click callbacks. When the host is a SearchActionBarActivity, its query subject
 * is handed to the presenter.
 */
package com.torrelio.discountcards.presentation.templateslist

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import com.torrelio.R
import com.torrelio.discountcards.SearchActionBarActivity
import com.torrelio.ui.common.MelneLinFragment

import melnelin.DiscountCardsTemplatesListAdapter
import melnelin.DiscountCardsTemplatesListModels
import melnelin.DiscountCardsTemplatesListPresenter
import melnelin.DiscountCardsTemplatesListView
import melnelin.BackButtonListener
import melnelin.EndlessRecyclerOnScrollListener

class DiscountCardsTemplatesListFragment : MelneLinFragment(), DiscountCardsTemplatesListView, BackButtonListener {

    /**
     * Assigned from outside the fragment; being lateinit, reading it before assignment throws.
     */
    lateinit var presenter: DiscountCardsTemplatesListPresenter

    private lateinit var recyclerView: RecyclerView
    private lateinit var progressView: View
    private lateinit var adapter: DiscountCardsTemplatesListAdapter

    /**
     * Replaces the whole list and redraws every row, unlike addTemplates, which appends.
     */
    override fun showTemplates(templates: List<DiscountCardsTemplatesListModels.ListItem>) {
        progressView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        adapter.items.clear()
        adapter.items.addAll(templates)
        adapter.notifyDataSetChanged()
    }

    override fun addTemplates(templates: List<DiscountCardsTemplatesListModels.ListItem>) {
        progressView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        // The size before appending is where the new rows start; with 20 items and 10 new ones,
        // only positions 20 to 29 are notified as inserted.
        val prevSize = adapter.items.size
        adapter.items.addAll(templates)
        adapter.notifyItemRangeInserted(prevSize, templates.size)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(
                R.layout.discountcards_templates_list_fragment,
                container, false)

        recyclerView = view.findViewById(R.id.discount_cards_list_recycler_view)
        progressView = view.findViewById(R.id.discountcards_progress)

        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager

        // Asks the presenter for more items as scrolling nears the end; page counting is left to
        // the listener and the presenter.
        recyclerView.addOnScrollListener(object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                presenter.onLoadMore()
            }
        })
        adapter = DiscountCardsTemplatesListAdapter { card -> presenter.onTemplateSelected(card) }

        recyclerView.adapter = adapter
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // For any other host the cast yields null and query binding is skipped; activity!! throws
        // if the fragment is detached.
        val searchQuerySubject = (activity!! as? SearchActionBarActivity)?.querySubject
        if (searchQuerySubject != null) {
            presenter.bindSearchQuery(searchQuerySubject)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        (activity!! as? SearchActionBarActivity)?.showSearchActionBar(menu)
    }

    override fun showProgress() {
        progressView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }

    override fun hideProgress() {
        progressView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }

    /**
     * Returning false leaves back press handling to the host.
     */
    override fun consumeBackButton() = false

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
