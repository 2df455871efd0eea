/*
 * Endless-scroll listener that asks the list activity to refresh its data whenever more items are
 * wanted. The page and item counts are ignored.
 */
package melnelin;

import com.torrelio.ui.common.MelneLinListActivity;

public class ListChangeHandler extends EndlessScrollListener {
	final MelneLinListActivity activity;
	public ListChangeHandler(final MelneLinListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore(final int page, final int totalItemsCount) {
		MelneLinListActivity.refreshData(activity);
	}
}
