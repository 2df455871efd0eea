/*
 * Base for list screens. onCreate is final and fixes the setup order: read intent extras, create
 * the DataGetHelper, find the list, add the progress/error footer, find the empty view, let the
 * subclass configure the list, add a page progress view to the progress container, then attach the
 * scroll handler. The data helper follows the activity lifecycle through resume, pause and
 * destroy, and is reloaded on refresh or on an error click. Loading shows the full-page progress
 * view when the list is empty and the footer progress otherwise. showLoadedContent and
 * showLoadError then switch between the list, the empty view and the footer error.
 */
package com.torrelio.ui.common;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torrelio.R;

import melnelin.EndlessScrollListener;
import melnelin.ErrorClickListener;
import melnelin.ListChangeHandler;
import melnelin.ProgressErrorFooter;
import melnelin.UiUtils;

/*
 * Common implementation for list screens
 */
public abstract class MelneLinListActivity extends MelneLinSlidingActivity implements ErrorClickListener {

    /**
     * Receives getIntent().getExtras(), which is null when the intent carries no extras.
     */
    public abstract void readArguments(Bundle map);

    public abstract void setupListView(ListView view);

    public abstract ViewGroup getProgressContainer(); // to add progress window

    /**
     * @return true if data can be loaded
     */
    public abstract boolean canLoadData();

    public abstract DataGetHelper<?> createDataHelper();

    private DataGetHelper<?> dataHelper;
    private ListView listView;
    private EndlessScrollListener scrollState;
    private View progressView;
    private ProgressErrorFooter errorFooter;
    private View emptyView;

    public static void refreshData(MelneLinListActivity activity) {
        activity.updateContentState();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This receives the intent extras.
        readArguments(getIntent().getExtras());
        // Created after readArguments, so the helper can rely on the parsed arguments.
        dataHelper = createDataHelper();
        // The layout must already be set at this point, or the list view is null.
        listView = (ListView) findViewById(getListViewId());
        errorFooter = new ProgressErrorFooter(this);
        errorFooter.setOnErrorClickListener(this);
        // The footer is added before setupListView runs; on older Android versions, footers must
        // be added before an adapter is set. The footer is not selectable.
        listView.addFooterView(errorFooter, null, false);
        emptyView = findViewById(getEmptyViewId());
        setupListView(listView);

        ViewGroup progressParent = getProgressContainer();
        // Only a FrameLayout or a RelativeLayout is accepted; any other container, including null,
        // throws.
        if (progressParent instanceof FrameLayout || progressParent instanceof RelativeLayout) {
            progressView = getLayoutInflater().inflate(R.layout.item_page_progress, progressParent, false);
            progressParent.addView(progressView);
        } else {
            throw new RuntimeException("Page Container must be FrameLayout or RelativeLayout");
        }
        scrollState = new ListChangeHandler(this);
        listView.setOnScrollListener(scrollState);

    }

    private void updateContentState() {
        if (canLoadData()) {
            // Empty list: show the full-page progress and clear the footer. Non-empty: keep the
            // content visible and show progress in the footer instead.
            if (isListEmpty()) {
                errorFooter.hideAll();
                progressView.setVisibility(View.VISIBLE);
            } else {
                errorFooter.showProgress();
                progressView.setVisibility(View.GONE);
            }
            setViewVisibility(emptyView, View.GONE);
            dataHelper.reload();
        } else {
            errorFooter.hideAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        dataHelper.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        dataHelper.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dataHelper.destroy();
    }

    @Override
    public void onRefreshPressed() {
        super.onRefreshPressed();

        // Resets progress, empty view and scroll position before reloading.
        initPullToRefresh();
        dataHelper.reload();
    }

    @Override
    public boolean isReadyForPull() {
        return UiUtils.isAtTop(listView);
    }

    public void initPullToRefresh() {
        progressView.setVisibility(View.VISIBLE);
        setViewVisibility(emptyView, View.GONE);
        // Resets the scroll handler's state and jumps to the first row, so the list starts again
        // from the top.
        scrollState.reset();
        listView.setSelectionFromTop(0, 0);
    }

    public int getListViewId() {
        return android.R.id.list;
    }

    protected int getEmptyViewId() {
        return android.R.id.empty;
    }

    protected boolean isListEmpty() {
        // ExpandableListView's plain getAdapter returns a wrapper, so the expandable adapter is
        // asked instead. Either adapter must be set before any state method runs.
        if (listView instanceof ExpandableListView) {
            return ((ExpandableListView) listView).getExpandableListAdapter().isEmpty();
        } else {
            return listView.getAdapter().isEmpty();
        }
    }

    public void showLoadedContent() {

        errorFooter.hideAllInvisible();
        progressView.setVisibility(View.GONE);
        // An empty result swaps the list for the empty view; a missing empty view is tolerated by
        // setViewVisibility.
        if (isListEmpty()) {
            setViewVisibility(emptyView, View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            setViewVisibility(emptyView, View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadError() {
        // An error on an empty list clears the footer rather than showing the error row there.
        if (isListEmpty()) {
            errorFooter.hideAll();
        } else {
            errorFooter.showError();
        }
        progressView.setVisibility(View.GONE);
    }

    public void hideList() {
        listView.setVisibility(View.GONE);
    }


    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onErrorClick() {
        // Retry takes the same path as a fresh load, including the canLoadData check.
        updateContentState();
    }

    public boolean isProgressVisible() {
        return progressView.getVisibility() == View.VISIBLE;
    }

}
