/*
 * Shows the discount cards screen and hands all user actions to a presenter. The layout is
 * inflated and wired once in onCreateView. Clicks on cards, banners, the add button and the add
 * menu item go to the presenter, which then drives the screen through the view callbacks.
 * Progress, cards and error are exclusive states: each shows one of the progress view, the list or
 * the error view and hides the other two. The add button's visibility is set on its own, and no
 * state method touches it.
 */
package com.torrelio.discountcards.presentation.list

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.support.v7.widget.RecyclerView
import com.torrelio.R
import com.torrelio.discountcards.business.virtual.DiscountCardVirtualBanner
import com.torrelio.ui.BackButtonListener
import com.torrelio.ui.common.MelneLinFragment
import javax.inject.Inject

class DiscountCardsListFragment : MelneLinFragment(), DiscountCardsListView, BackButtonListener {

    /**
     * Filled by injection. Click handlers and refresh read it when they run, so it must be set
     * before the user can interact.
     */
    @Inject
    lateinit var presenter: DiscountCardsListPresenter

    /**
     * All views are bound in onCreateView, and touching any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var addCardButton: Button
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressView: View
    private lateinit var errorView: View
    private lateinit var adapter: DiscountCardsMainPageAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = inflater.inflate(R.layout.discountcards_list_fragment, container, false)

        addCardButton = layout.findViewById(R.id.discountcards_list_empty_add)
        recyclerView = layout.findViewById(R.id.discountcards_list_recycler)
        progressView = layout.findViewById(R.id.discountcards_progress)
        errorView = layout.findViewById(R.id.discountcards_list_error)

        recyclerView.layoutManager = LinearLayoutManager(context)
        // The lambdas read presenter when a click happens, not when the adapter is built.
        adapter = DiscountCardsMainPageAdapter({presenter.onCardClicked(it)}, {presenter.onBannerClicked(it)})
        recyclerView.adapter = adapter

        addCardButton.setOnClickListener({ presenter.onAddCardClicked() })

        return layout
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.discountcards_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.discountcards_menu_add -> presenter.onAddCardClicked()
        }
        // The add item is only forwarded to the presenter, and the return value still comes from
        // the superclass.
        return super.onOptionsItemSelected(item)
    }

    override fun showProgress() {
        errorView.visibility = View.GONE
        progressView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }

    override fun showCards(cards: List<DiscountCardListItem>) {
        errorView.visibility = View.GONE
        progressView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        adapter.items.clear()
        // The banners item always heads the list, followed by the cards
        adapter.items.addAll(listOf(DiscountCardBannersItem()) + cards)
        adapter.refreshItems()
    }

    /**
     * Banners live in a nested adapter, so after refilling it the outer adapter is refreshed too
     * and its leading banners row redraws.
     */
    override fun setBanners(banners: List<DiscountCardVirtualBanner>) {
        adapter.bannerAdapter.items.clear()
        adapter.bannerAdapter.items.addAll(banners)
        adapter.bannerAdapter.refreshItems()
        adapter.refreshItems()
    }

    override fun showError() {
        errorView.visibility = View.VISIBLE
        progressView.visibility = View.GONE
        recyclerView.visibility = View.GONE
    }

    override fun setAddCardVisibility(isVisible: Boolean) {
        addCardButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun refresh() {
        presenter.refresh()
    }

    override fun consumeBackButton(): Boolean {
        // Returning false reports that the back press was not handled here, which leaves it to the
        // caller.
        return false
    }
}
