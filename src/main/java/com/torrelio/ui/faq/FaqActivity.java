/*
 * Shows a searchable FAQ question list, filled by a DataGetHelper using the Faq request type in
 * LOAD_FROM_DB_AND_SEND_REQUEST mode. onCreate attaches the adapter, shows progress, hides the
 * empty view and starts a reload. The helper resumes on login, pauses in onPause and is destroyed
 * in onDestroy. The accessors expose the adapter and both state views to helper classes built with
 * this activity.
 */
package com.torrelio.ui.faq;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.torrelio.R;
import com.torrelio.data.dto.FaqQuestion;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.util.UpdateKind;

import melnelin.FaqEmptyStateCallback;
import melnelin.FaqListAdapter;
import melnelin.FaqQuestionLoader;
import melnelin.FaqUpdateListener;
import melnelin.UpdateSubscriber;
import melnelin.UiUtils;

public class FaqActivity extends MelneLinSlidingActivity {

    private final static String logTag = FaqActivity.class.getSimpleName();

    /**
     * Built with a null second argument when the instance is created, before onCreate runs, and
     * passed to the helper as its data listener.
     */
    private FaqQuestionLoader dataListener = new FaqQuestionLoader(this, null);
    private DataGetHelper<FaqQuestion> dataHelper;
    private FaqListAdapter adapter;
    private View progressView;
    private View emptyView;
    private ListView listView;
    private final UpdateSubscriber dictionaryUpdateListener = new FaqUpdateListener(this, UpdateKind.BaseDictionaries);

    public static FaqListAdapter getAdapter(FaqActivity activity) {
        return activity.adapter;
    }

    public static View getProgressView(FaqActivity activity) {
        return activity.progressView;
    }

    public static View getEmptyView(FaqActivity activity) {
        return activity.emptyView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        // Runs first so that adapter and listView exist before the reload.
        initPullToRefresh();
        setActionBarTitleResId(R.string.help_faq);

        addUpdateListener(dictionaryUpdateListener);

        progressView = findViewById(R.id.progress);
        progressView.setVisibility(View.VISIBLE);

        emptyView = findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);

        dataHelper = new DataGetHelper<FaqQuestion>(
            dataListener,
            new FaqEmptyStateCallback(this),
            RequestType.Faq,
            DataGetHelper.DataGetType.LOAD_FROM_DB_AND_SEND_REQUEST);
        dataHelper.reload();
    }

    private void initPullToRefresh() {
        listView = (ListView) findViewById(R.id.faqListView);
        adapter = new FaqListAdapter(this, listView);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onLoggedIn() {
        super.onLoggedIn();
        // The helper resumes on login rather than in onResume.
        dataHelper.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dataHelper.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dataHelper.destroy();
    }

    @Override
    protected boolean isSearchEnabled() {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        adapter.getFilter().filter(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        adapter.getFilter().filter(query);
        return true;
    }

    @Override
    public boolean isReadyForPull() {
        // Pull-to-refresh is allowed only when the list is scrolled to its top.
        return UiUtils.isAtTop(listView);
    }

    @Override
    protected void onRefreshPressed() {
        // Only an empty list switches back to the progress view; a list with rows stays visible
        // while it reloads.
        if(adapter.isEmpty()) {
            progressView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        dataHelper.reload();
    }
}
