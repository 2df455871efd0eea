/*
 * Extends the shared history list fragment with a non-selectable spacer header above the list. It
 * also makes the empty view's action button log an event and open the service search.
 */
package com.torrelio.ui.supermarket.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torrelio.ui.home.v_2_1.history.HistoryMelnelinFragment
import com.torrelio.ui.service.GroupListActivity
import com.torrelio.ui.widgets.EmptyView
import melnelin.Analytics
import melnelin.R.layout.list_row_top_space
import melnelin.R.layout.view_empty_history_unregistered

class SupermarketHistoryFragment : HistoryMelnelinFragment() {
	override fun getEmptyViewLayoutId(): Int {
		return view_empty_history_unregistered
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		val view = super.onCreateView(
			inflater,
			container,
			savedInstanceState
		)

		// Attaching is false, so the list supplies layout parameters without adding the view, and
		// addHeaderView then inserts it once; this runs after super.onCreateView has created
		// listView.
		val topSpaceView =
			inflater.inflate(list_row_top_space, listView.wrappedList as ViewGroup,
				false)
		listView.addHeaderView(topSpaceView, null, false)

		(emptyView as EmptyView).setOnActionClickListener(View.OnClickListener {
			Analytics.trackEvent("Поиск сервиса")
			GroupListActivity.startActivityForSearch(activity)
		})

		return view
	}
}
