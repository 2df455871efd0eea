/*
 * Endless-scroll hook for the bank check list that asks the activity to refresh its list each time
 * the scroll listener requests another page.
 */
package melnelin;

import com.torrelio.ui.unicom.bankcheck.historylist.BankCheckListActivity;

public class BankCheckRefreshCallback extends EndlessScrollListener {
    final BankCheckListActivity activity;

    public BankCheckRefreshCallback(BankCheckListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        BankCheckListActivity.refreshList(activity);
    }
}
