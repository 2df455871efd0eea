/*
 * Request callback for a RangeFragment. When requests start, it runs the base handling and then
 * hides the fragment's progress view. It also asks for the empty view with the report error text,
 * passing whether the adapter is empty and the flag true.
 */
package melnelin;

import android.view.View;

import com.torrelio.R;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.ui.reports.v_2_1.RangeFragment;

public class RangeFragmentErrorListener extends RequestCallbackBase {

    final RangeFragment fragment;

    public RangeFragmentErrorListener(RangeFragment fragment) {
        // Throws ClassCastException if the host activity is not a MelneLinActivity.
        super((MelneLinActivity) fragment.getActivity(), null);
        this.fragment = fragment;
    }

    @Override
    public void onRequestsStarted() {
        super.onRequestsStarted();

        fragment.mProgress.setVisibility(View.GONE);
        fragment.showEmptyView(fragment.mAdapter.isEmpty(), R.string.reports_error_description, true);
    }
}
