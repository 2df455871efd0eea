/*
 * Shows one report page for a fixed time range in an expandable list, loading statement groups
 * through a DataGetHelper. The range, position and source suffix come from arguments built by
 * getInstance. getTag turns the range into the key the state-by-tag pager adapter uses to save and
 * restore this fragment. checkAndLoad starts a load only when the activity is resumed and logged
 * in, the page is user-visible, the adapter exists and is empty, and local data has not been
 * requested; visibility changes, login resume and the retry button all go through it.
 */
package com.torrelio.ui.reports.v_2_1;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ExpandableListView;

import com.torrelio.R;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.DataGetHelper.DataGetType;
import com.torrelio.ui.common.DataGetHelper.DataLoadingState;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.ui.common.MelneLinFragment;

import melnelin.AmountClearListener;
import melnelin.ErrorPanel;
import melnelin.ExportDataErasedListener;
import melnelin.GroupedExpandableAdapter;
import melnelin.RangeFragmentErrorListener;
import melnelin.RangeReportLoadCallback;
import melnelin.ReportChildClickListener;
import melnelin.ReportExpandableAdapter;
import melnelin.ReportGroupClickListener;
import melnelin.ReportsAdapter;
import melnelin.StatementGroup;

public class RangeFragment extends MelneLinFragment
        implements View.OnClickListener {

    /**
     * Read back from saved state; when true, the helper is built to load only from the database,
     * otherwise to only send a request.
     */
    public boolean mLoadedFromRequest = false;

    public long mStartDate;

    public long mEndDate;

    public int mPosition;

    public String mMelnelinPan;

    public View mProgress;

    /**
     * True when the source suffix is non-empty.
     */
    public boolean mIsMelnelinSource;

    private ViewStub mEmptyStub;

    private ExpandableListView mList;

    public GroupedExpandableAdapter mAdapter;

    private ErrorPanel mEmptyHolder;

    private RangeReportLoadCallback mReportsDataGetterHolder = new RangeReportLoadCallback(this);

    private DataGetHelper<StatementGroup> mReportsGetterHelper;

    private boolean mIsVisibleToUser;

    /**
     * onCreate reads these four arguments back, and getTag builds the state key from the two
     * dates.
     */
    public static RangeFragment getInstance(long startDate, long endDate, int position, String sourceSuffix) {
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_START_DATE", startDate);
        bundle.putLong("EXTRA_END_DATE", endDate);
        bundle.putInt("EXTRA_POSITION", position);
        bundle.putString("EXTRA_SOURCE_SUFFIX", sourceSuffix);

        RangeFragment fragment = new RangeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object getTag(int key) {
        Object descriptor = null;
        switch (key) {
            // Builds the key for FragmentStateByTagPagerAdapter: start 1000 and end 2000 give
            // "1000-2000", so a page with the same range gets its saved state back at any
            // position. Without both dates it returns null and no state is kept. Other keys go to
            // the superclass.
            case R.id.fragment_state_tag: {
                Bundle bundle = getArguments();
                if (null != bundle && bundle.containsKey("EXTRA_START_DATE") && bundle.containsKey("EXTRA_END_DATE")) {
                    long startDate = bundle.getLong("EXTRA_START_DATE");
                    long endDate = bundle.getLong("EXTRA_END_DATE");
                    descriptor = String.valueOf(startDate) + "-" + String.valueOf(endDate);
                }
            }
            break;
            default:
                descriptor = super.getTag(key);
        }
        return descriptor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        mStartDate = bundle.getLong("EXTRA_START_DATE");
        mEndDate = bundle.getLong("EXTRA_END_DATE");
        mPosition = bundle.getInt("EXTRA_POSITION");
        mMelnelinPan = bundle.getString("EXTRA_SOURCE_SUFFIX");
        mIsMelnelinSource = !TextUtils.isEmpty(mMelnelinPan);

        // False on first creation, since there is no saved bundle.
        mLoadedFromRequest = savedInstanceState != null && savedInstanceState.getBoolean("EXTRA_LOADED_FROM_REQUEST");
        mReportsGetterHelper = new DataGetHelper<StatementGroup>(
                mReportsDataGetterHolder,
                new RangeFragmentErrorListener(this),
                mLoadedFromRequest ? DataGetType.ONLY_LOAD_FROM_DB : DataGetType.ONLY_SEND_REQUEST,
                RequestType.UserReports,
                RequestType.MdmStatementReports
        );
        mReportsGetterHelper.setEnabled(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_reports_month, container, false);
        mProgress = contentView.findViewById(R.id.progress);
        mList = (ExpandableListView) contentView.findViewById(R.id.list_view);
        mEmptyStub = (ViewStub) contentView.findViewById(R.id.empty_stub);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final ReportsActivity activity = (ReportsActivity) getActivity();
        // Requires the host to be ReportsActivity; the cast fails for any other activity.
        if (activity.getPageConfiguration().getState() == PageConfiguration.State.ALL) {
            this.mAdapter = new ReportsAdapter(activity);
        } else {
            this.mAdapter = new ReportExpandableAdapter(
                    activity,
                    mList
            );
        }
        mList.setAdapter(mAdapter);

        mList.setOnGroupClickListener(new ReportGroupClickListener(this));
        mList.setOnChildClickListener(new ReportChildClickListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("EXTRA_LOADED_FROM_REQUEST", mLoadedFromRequest);
    }

    private void checkAndLoad() {
        MelneLinActivity activity = (MelneLinActivity) getActivity();
        // The empty-adapter check avoids reloading shown data, and the loading-state check avoids
        // a second request while one is pending or done.
        if (
                ((activity != null) && activity.isResumeLoggedIn())
                && mIsVisibleToUser
                && (mAdapter != null)
                && mAdapter.isEmpty()
                && (mReportsGetterHelper.getLoadingState() == DataLoadingState.LOCAL_DATA_NOT_REQUESTED)
                ) {
            // Shows the spinner and hides any error panel before the reload starts.
            mProgress.setVisibility(View.VISIBLE);
            showEmptyView(false, 0, false);
            mReportsGetterHelper.reload();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before checkAndLoad because it reads the flag. The pager adapter sets the hint
        // false before adding the fragment, when getActivity is still null, so that call does
        // nothing.
        this.mIsVisibleToUser = isVisibleToUser;
        checkAndLoad();
    }

    @Override
    public void onResumeLoggedIn() {
        super.onResumeLoggedIn();
        // Resumes the helper before checkAndLoad so any reload runs on an active helper.
        mReportsGetterHelper.resume();
        checkAndLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        mReportsGetterHelper.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mReportsGetterHelper.destroy();

        // Lets the hosting activity clear this position's tab amount and export data once the page
        // goes away.
        if ((getActivity() instanceof AmountClearListener)) {
            ((AmountClearListener) getActivity()).onAmountClear(mPosition);
        }
        if ((getActivity() instanceof ExportDataErasedListener)) {
            ((ExportDataErasedListener) getActivity()).onExportDataErased(mPosition);
        }
    }

    public final void showEmptyView(boolean show, int messageResId, boolean retryVisible) {
        if (show) {
            // Inflates the ViewStub only on first use; later calls reuse the same panel, and
            // hiding before it exists does nothing.
            if (mEmptyHolder == null) {
                View emptyView = mEmptyStub.inflate();
                mEmptyHolder = new ErrorPanel(emptyView, this);
            }
            mEmptyHolder.showError(messageResId, retryVisible);
        } else if (mEmptyHolder != null) {
            mEmptyHolder.hide();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_btn: {
                // Retry reruns the same checks, so it loads only while the page is visible, the
                // adapter is empty, and nothing has been requested yet.
                checkAndLoad();
            }
            break;
        }
    }

}
