/*
 * Request callback for history lists. Once requests start it hides both the load-more and the page
 * progress views; on failure it stops further paging by clearing the more flag and moving the
 * offset to Long.MAX_VALUE.
 */
package melnelin;

import android.view.View;

import com.torrelio.data.request.Request;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.ui.home.v_2_1.history.AbsHistoryFragment;

public class HistoryRequestCallback extends RequestCallbackBase {

    final AbsHistoryFragment fragment;

    public HistoryRequestCallback(AbsHistoryFragment fragment) {
        // No completion listener is passed, unlike the report page callback.
        super((MelneLinActivity)fragment.getActivity(), null);
        this.fragment = fragment;
    }

    @Override
    public void onRequestsStarted() {
        super.onRequestsStarted();
        fragment.mLoadMoreProgress.setVisibility(View.GONE);
        fragment.mPageProgress.setVisibility(View.GONE);
    }

    @Override
    public void onRequestFailed(Request request, int errorCode) {
        super.onRequestFailed(request, errorCode);
        fragment.mHasMoreHistory = false;
        fragment.mOffset = Long.MAX_VALUE;
    }
}
