/*
 * Runnable that triggers the bank check list activity's refresh action, the same path as pressing
 * refresh.
 */
package melnelin;

import com.torrelio.ui.unicom.bankcheck.historylist.BankCheckListActivity;

public class RefreshRunnable implements Runnable {
    final BankCheckListActivity activity;

    public RefreshRunnable(BankCheckListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onRefreshPressed();
    }
}
