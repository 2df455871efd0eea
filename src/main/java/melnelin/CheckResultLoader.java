/*
 * Supplies the extended check result shown by CheckResultFragment. It reads a cached copy from the
 * local database, builds the network request for the check's id, and, when fresh data arrives,
 * hides the page progress and stores the first result on the fragment. It holds nothing but the
 * fragment it reads from and writes into.
 */
package melnelin;

import android.os.Bundle;
import android.view.View;

import com.torrelio.data.request.Request;
import com.torrelio.ui.unicom.bankcheck.check.CheckResultFragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CheckResultLoader implements DataSource<UnicomCheckResult> {

    /**
     * Source of the check id, and target of the progress view change and the stored result.
     */
    final CheckResultFragment fragment;

    private CheckResultLoader(CheckResultFragment fragment) {
        this.fragment = fragment;
    }

    public CheckResultLoader(CheckResultFragment fragment, BooleanOrUnknownSwitchMap switchMap) {
        this(fragment);
    }

    @Override
    public void onDataLoaded(List<UnicomCheckResult> data) {

    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onDataUpdated(List<UnicomCheckResult> data) {
        fragment.mPageProgress.setVisibility(View.GONE);
        // An empty result clears the stored result, so the fragment no longer holds an earlier
        // check's data; no view update is made in this branch.
        if (CollectionUtils.isEmpty(data)) {
            fragment.mCheckExtendedInfo = null;
        } else {
            fragment.mCheckExtendedInfo = data.get(0);
            // A load that ends once the page's views are gone (the other tab) is applied on the
            // page's next resume.
            if (fragment.getView() != null) {
                fragment.updateExtendedData();
            }
        }
    }

    @Override
    public Request createRequest() {
        // fragment.mCheckInfo must be set before a request is built; the same id keys the local
        // lookup in loadLocalData.
        return RequestFactory.unicomCheckExtendedRequest(fragment.mCheckInfo.getId());
    }

    @Override
    public String getResultExtraKey() {
        // Bundle key under which the operation result is expected; FilterDataLoader uses the same
        // key.
        return "com.torrelio.data.extras.operationResult";
    }

    @Override
    public List<UnicomCheckResult> loadLocalData() {
        // When the mapper returns null, an empty list is returned instead of a one-element list
        // holding null.
        UnicomCheckResult mapUnicomCheckExtended = DatabaseMapper.mapUnicomCheckExtended(DatabaseUtils2.loadUnicomCheckExtended(fragment.mCheckInfo.getId()));
        return mapUnicomCheckExtended == null ? Collections.<UnicomCheckResult>emptyList() : Arrays.asList(mapUnicomCheckExtended);
    }

}
