/*
 * Shows the history screen, choosing on each resume between a search prompt for users who are not
 * logged in and a hosted SupermarketHistoryFragment for users who are. The choice is rebuilt only
 * when the login state differs from the one recorded on the previous resume. Refresh presses and
 * pull-to-refresh checks are passed to the fragment while it is present.
 */
package com.torrelio.ui.supermarket.history

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.torrelio.MelneLinApplication
import com.torrelio.ui.common.MelneLinSlidingActivity
import com.torrelio.ui.service.GroupListActivity
import com.torrelio.ui.widgets.EmptyView
import melnelin.Analytics
import melnelin.UiUtils
import melnelin.R.id.fragment_container
import melnelin.R.layout.activity_fragment
import melnelin.R.layout.view_empty_history_unregistered
import melnelin.R.string.left_menu_history

class HistoryListActivity : MelneLinSlidingActivity() {
	private var historyFragment: SupermarketHistoryFragment? = null
	/**
	 * Starts as null, so on the first resume the comparison with a Boolean always differs and
	 * content is built.
	 */
	private var lastStateWasSystemOrEmpty: Boolean? = null
	/**
	 * Resolved on first use, which comes from onResume, after setContentView in onCreate has
	 * created the container.
	 */
	private val mainContainer: ViewGroup? by lazy(LazyThreadSafetyMode.NONE) { (findViewById(fragment_container) as ViewGroup) }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		Analytics.trackScreen("История")

		setActionBarTitleResId(left_menu_history)
		setContentView(activity_fragment)
	}

	override fun onResume() {
		super.onResume()
		setupUI()
	}

	private fun setupUI() {
		val preferencesManager =
			MelneLinApplication.getPreferencesManager()

		val showUnregistered = !preferencesManager.isLoggedIn()
		// Rebuild the content only when the user state changed since the last resume
		if (showUnregistered != lastStateWasSystemOrEmpty) {
			lastStateWasSystemOrEmpty = showUnregistered

			// Clears any empty view added earlier before the new content is placed.
			mainContainer!!.removeAllViews()
			if (showUnregistered) {
				// Drops the old fragment and its reference, so refresh and pull checks find no
				// fragment while the user is logged out.
				historyFragment?.let { supportFragmentManager.beginTransaction().remove(it).commit() }
				historyFragment = null
				val emptyView =
					layoutInflater.inflate(view_empty_history_unregistered, mainContainer, false) as EmptyView
				emptyView.setOnActionClickListener(View.OnClickListener {
					Analytics.trackEvent("Поиск сервиса")
					GroupListActivity.startActivityForSearch(this@HistoryListActivity) })
				mainContainer!!.addView(emptyView)
			} else {
				historyFragment = SupermarketHistoryFragment().also {
					supportFragmentManager
						.beginTransaction()
						.replace(fragment_container, it)
						.commit()
				}
			}
		}
	}

	override fun onRefreshPressed() {
		super.onRefreshPressed()
		historyFragment?.onRefreshPressed()
	}

	/**
	 * Pull is allowed only when a fragment exists and its list is scrolled to the top; it is false
	 * while the search prompt is shown.
	 */
	override fun isReadyForPull(): Boolean = historyFragment?.let { UiUtils.isAtTop(it.listView) } ?: false
}
