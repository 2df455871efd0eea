/*
 * Base for paged history lists in a sticky-header list, with the data source chosen by each
 * subclass. onCreateView inflates the layout and can swap in a subclass's empty view.
 * onActivityCreated builds a DataGetHelper from the subclass's request type and fetch mode, wires
 * the footer, adapter, click and scroll listeners, shows a spinner and starts the first reload.
 * Results arrive through updateList, which fills the adapter and decides which of list, empty view
 * and the two spinners is visible. Paging state lives in mOffset and mHasMoreHistory: resetPaging
 * clears it before a refresh, and loadMore reloads only while more history remains.
 */
package com.torrelio.ui.home.v_2_1.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.MelneLinFragment;
import com.torrelio.util.UpdateKind;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import melnelin.EndlessScrollListener;
import melnelin.HistoryDateAdapter;
import melnelin.HistoryItemHolder;
import melnelin.HistoryLoadMoreListener;
import melnelin.HistoryLoaderCallback;
import melnelin.HistoryRequestCallback;
import melnelin.HistoryUpdateListener;
import melnelin.ListRowProgressFooter;
import melnelin.Timestamped;
import melnelin.UpdateSubscriber;

/**
 * T must be both Timestamped and HistoryInfo so items fit HistoryDateAdapter and can be handed to
 * HistoryInfoPageActivity.startActivity on click.
 */
public abstract class AbsHistoryFragment<T extends Timestamped & HistoryInfo> extends MelneLinFragment implements AdapterView.OnItemClickListener {

    private StickyListHeadersListView mStickyListView;
    public View mPageProgress;
    private View mEmptyView;
    /**
     * Footer row: VISIBLE while a further page loads, INVISIBLE when more pages may follow, GONE
     * when none remain.
     */
    public View mLoadMoreProgress;

    public long mOffset;
    /**
     * Starts false and only resetPaging sets it true here; while false, loadMore just hides the
     * footer.
     */
    public boolean mHasMoreHistory = false;

    private HistoryLoaderCallback mHistoryGetterHolder = new HistoryLoaderCallback(this, null);

    private DataGetHelper<T> mGetter;
    private EndlessScrollListener mScrollListener;

    /**
     * Registered in onActivityCreated, ready only between onResume and onPause, unregistered in
     * onDestroyView.
     */
    private final UpdateSubscriber reportsClearUpdateListener = new HistoryUpdateListener(this, UpdateKind.ReportsLimitReset);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_history_list, container, false);
        mStickyListView = (StickyListHeadersListView) v.findViewById(R.id.history_content);
        mStickyListView.setAreHeadersSticky(false);
        mEmptyView = v.findViewById(R.id.no_history_message);
        int emptyViewLayoutId = getEmptyViewLayoutId();
        if (emptyViewLayoutId != 0) {
            // A subclass's own empty view takes the place of the default message.
            ViewGroup emptyViewParent = (ViewGroup) mEmptyView.getParent();
            int index = emptyViewParent.indexOfChild(mEmptyView);
            emptyViewParent.removeViewAt(index);
            // The parent is passed only for layout params; the view is added back at the old index
            // so it keeps the default view's place among its siblings.
            mEmptyView = inflater.inflate(emptyViewLayoutId, emptyViewParent, false);
            emptyViewParent.addView(mEmptyView, index);
        }
        mPageProgress = v.findViewById(R.id.progress);
        mLoadMoreProgress = new ListRowProgressFooter(getActivity(), true);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mGetter = new DataGetHelper<>(
                mHistoryGetterHolder, new HistoryRequestCallback(this), getRequestType(), getDataGetHelperType());

        mGetter.setEnabled(true);

        // The footer goes in before setAdapter, the order older platform ListViews require.
        mStickyListView.addFooterView(mLoadMoreProgress, null, true);
        mStickyListView.setAdapter(getHistoryListAdapter());
        mStickyListView.setOnItemClickListener(this);
        mLoadMoreProgress.setVisibility(View.GONE);

        mScrollListener = new HistoryLoadMoreListener(this);
        mStickyListView.setOnScrollListener(mScrollListener);

        // The adapter is a fragment field that outlives the view, so if it still holds items the
        // footer spinner shows instead of the page spinner.
        showProgress();
        mGetter.reload();

        // Subscriptions and registration happen here, but the listener only becomes ready in
        // onResume.
        reportsClearUpdateListener.subscribeAll();
        MelneLinApplication.registerUpdateListener(reportsClearUpdateListener);
    }

    public StickyListHeadersListView getListView() {
        return mStickyListView;
    }

    /**
     * Used with resumeHandleItemClickListener around HomePageHistoryFragment's gesture handling;
     * with a null listener clicks are dropped.
     */
    protected void pauseHandleItemClickListener() {
        mStickyListView.setOnItemClickListener(null);
    }

    protected void resumeHandleItemClickListener() {
        mStickyListView.setOnItemClickListener(this);
    }

    /**
     * The empty view is always hidden here so it never covers a spinner during a load.
     */
    private void showProgress() {

        if (getHistoryListAdapter().isEmpty()) {
            mLoadMoreProgress.setVisibility(View.GONE);
            mPageProgress.setVisibility(View.VISIBLE);
        } else {
            mLoadMoreProgress.setVisibility(View.VISIBLE);
            mPageProgress.setVisibility(View.GONE);
        }

        mStickyListView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    public final void loadMore() {
        if (hasMoreHistory()) {
            showProgress();
            mGetter.reload();
        } else {
            mLoadMoreProgress.setVisibility(View.GONE);
        }
    }

    public void updateList(List<T> items) {

        getHistoryListAdapter().setItems(items);

        if (hasMoreHistory()) {
            // INVISIBLE keeps the footer's row space, so turning it VISIBLE in loadMore does not
            // change the list's length, while GONE removes the row.
            mLoadMoreProgress.setVisibility(View.INVISIBLE);
        } else {
            mLoadMoreProgress.setVisibility(View.GONE);
        }
        mPageProgress.setVisibility(View.GONE);

        if (getHistoryListAdapter().isEmpty()) {
            // INVISIBLE keeps the list's layout space while the empty view is shown.
            mStickyListView.setVisibility(View.INVISIBLE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mStickyListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    protected View getEmptyView() {
        return mEmptyView;
    }

    /**
     * Layout of the view shown when the list is empty; 0 keeps the message of fragment_history_list.
     */
    protected int getEmptyViewLayoutId() {
        return 0;
    }

    /**
     * Subclasses extend this: the Mdm fragment sets its force flag first, the card fragment starts
     * SMS parsing afterwards.
     */
    public void onRefreshPressed() {
        resetPaging();
        mGetter.reload();
    }

    public final void resetPaging() {
        mOffset = 0;
        mHasMoreHistory = true;
        mScrollListener.reset();
        // Jumps the list to its top so the reloaded first page is what the user sees.
        mStickyListView.setSelectionFromTop(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        reportsClearUpdateListener.setReady(true);
        // The getter only exists after onActivityCreated.
        if (mGetter != null) {
            mGetter.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        reportsClearUpdateListener.setReady(false);
        if (mGetter != null) {
            mGetter.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onActivityCreated, which runs again for each new view.
        MelneLinApplication.unregisterUpdateListener(reportsClearUpdateListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGetter != null) {
            mGetter.destroy();
        }
    }

    /**
     * Subclass hooks: result handling, the adapter, a request for a limit and offset (may be
     * null), a synchronous database read, the fetch mode and the request type.
     */
    abstract public void onRequestSuccess(Bundle result);
    abstract public HistoryDateAdapter<T, HistoryItemHolder> getHistoryListAdapter();
    abstract public Request getRequest(long limit, long offset);
    abstract public List<T> getDataFromDBNonAsync();
    abstract public DataGetHelper.DataGetType getDataGetHelperType();
    abstract public RequestType getRequestType();

    protected boolean hasMoreHistory() {
        return mHasMoreHistory;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        T data = (T) getHistoryListAdapter().getItem(position);

        // A null item opens nothing.
        if (data != null) {
            HistoryInfoPageActivity.startActivity(getActivity(), data);
        }
    }

    /**
     * Subclasses pass this to their database reads.
     */
    protected long getCurrentOffset() {
        return mOffset;
    }
}
