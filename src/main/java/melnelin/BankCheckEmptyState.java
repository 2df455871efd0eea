/*
 * Request callback for the bank check list screen that hides the list footer and the progress view
 * whenever requests start.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.unicom.bankcheck.historylist.BankCheckListActivity;

public class BankCheckEmptyState extends RequestCallbackBase
{
    final BankCheckListActivity activity;

    public BankCheckEmptyState(BankCheckListActivity activity)
    {
        super(activity, null);

        this.activity = activity;
    }

    @Override
    public void onRequestsStarted()
    {
        // Base handling runs first, so the hiding below has the last word on those two views.
        super.onRequestsStarted();

        BankCheckListActivity.getFooterView(activity).setVisibility(View.GONE);
        BankCheckListActivity.getProgressView(activity).setVisibility(View.GONE);
    }
}
