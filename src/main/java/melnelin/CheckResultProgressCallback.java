package melnelin;

import android.view.View;

import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.ui.unicom.bankcheck.check.CheckResultFragment;

public class CheckResultProgressCallback extends RequestCallbackBase {

    final CheckResultFragment fragment;

    public CheckResultProgressCallback(CheckResultFragment fragment) {
        // The fragment must be attached to a MelneLinActivity, or this cast throws. No completion
        // listener is passed.
        super((MelneLinActivity) fragment.getActivity(), null);
        this.fragment = fragment;
    }

    @Override
    public void onRequestsStarted() {
        super.onRequestsStarted();
        fragment.mPageProgress.setVisibility(View.GONE);
    }
}
