/*
 * Pages operation history for a history fragment in batches of 30. createRequest asks for a batch
 * from the fragment's current offset, and restoreState reads the server result to advance that
 * offset and decide whether more exists. Both data hooks hand lists to the fragment's updateList,
 * and local data comes synchronously from the fragment's database query.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.UserOperationReportResult;
import com.torrelio.data.request.Request;
import com.torrelio.ui.home.v_2_1.history.AbsHistoryFragment;

import java.util.List;

public class HistoryLoaderCallback implements DataSource {

    final AbsHistoryFragment fragment;

    private HistoryLoaderCallback(AbsHistoryFragment fragment) {
        this.fragment = fragment;
    }

    // the second parameter only marks this accessible constructor and is not used
    public HistoryLoaderCallback(AbsHistoryFragment fragment, HistoryLoadMoreListener marker) {
        this(fragment);
    }

    private void updateList(List responseList) {
        fragment.updateList(responseList);
    }

    @Override
    public void onDataLoaded(List responseList) {
        updateList(responseList);
    }

    @Override
    public void restoreState(Bundle extras) {
        // Expects the extras to carry the result under getResultExtraKey; without it, result is
        // null and the next line throws.
        UserOperationReportResult result = extras.getParcelable(getResultExtraKey());
        long totalCount = result.getTotalCount();
        // A full page means more may follow, so this 30 must match createRequest: from offset 0, a
        // total of 30 gives true and offset 30, while a total of 12 gives false and offset 12.
        fragment.mHasMoreHistory = (30L == totalCount);
        fragment.mOffset += totalCount;
        fragment.onRequestSuccess(extras);
    }

    @Override
    public void onDataUpdated(List responseList) {
        updateList(responseList);
    }

    @Override
    public Request createRequest() {
        return fragment.getRequest(fragment.mOffset, 30L);
    }

    @Override
    public String getResultExtraKey() {
        return "com.torrelio.data.extras.operationResult";
    }

    @Override
    public List loadLocalData() {
        return fragment.getDataFromDBNonAsync();
    }
}
