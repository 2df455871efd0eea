/*
 * Supplies the bank check history list with its data. Requests are built from the activity's query
 * key and initial-load flag, and local data comes from the stored checks mapped through
 * DatabaseMapper. restoreState reads the next key out of the operation result extra and stores it
 * as the activity's query key, which the next createRequest then uses. onDataUpdated clears the
 * initial-load flag and hands the new list to the activity for display.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.UnicomCheckInfo;
import com.torrelio.data.model.UnicomNextContainsOperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.ui.unicom.bankcheck.historylist.BankCheckListActivity;

import java.util.List;

public class BankCheckListLoadCallbacks implements DataSource<UnicomCheckInfo>
{
    final BankCheckListActivity activity;

    private BankCheckListLoadCallbacks(BankCheckListActivity activity)
    {
        this.activity = activity;
    }

    public BankCheckListLoadCallbacks(BankCheckListActivity activity, BankCheckRefreshCallback refreshCallback)
    {
        this(activity);
    }

    @Override
    public Request createRequest()
    {
        return RequestFactory.unicomCheckHistoryRequest(BankCheckListActivity.getQueryKey(activity), BankCheckListActivity.isInitialLoad(activity));
    }

    @Override
    public String getResultExtraKey()
    {
        // restoreState reads the parcel under this same key, so the two strings must change
        // together.
        return "com.torrelio.data.extras.operationResult";
    }

    @Override
    public void restoreState(Bundle extras)
    {
        // Expects a parcel under this key; if none is present, getParcelable gives null and
        // getValue throws.
        UnicomNextContainsOperationResult nextResult = extras.getParcelable("com.torrelio.data.extras.operationResult");
        BankCheckListActivity.setQueryKey(activity, nextResult.getValue());
    }

    @Override
    public List<UnicomCheckInfo> loadLocalData()
    {
        return DatabaseMapper.mapUnicomChecks(DatabaseUtils2.loadUnicomChecks());
    }

    @Override
    public void onDataLoaded(List<UnicomCheckInfo> data)
    {
        // do nothing
    }

    @Override
    public void onDataUpdated(List<UnicomCheckInfo> newData)
    {
        // Cleared before showing, so any request built afterwards is no longer marked as the
        // initial load.
        BankCheckListActivity.setInitialLoad(activity, false);
        BankCheckListActivity.showHistory(activity, newData);
    }
}
