/*
 * Shows a single news item whose id arrives in the start intent. createStartIntent stores the id,
 * and onCreate reads it back, finds the views and asks newsHelper to refresh. The helper's loader
 * and callback get this activity and reach its private views and id through the static getters.
 * The lifecycle callbacks forward resume, pause and destroy to the helper, and the screen always
 * reports RESULT_OK with the same id to its caller.
 */
package com.torrelio.ui.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.model.NewsInfo;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.DataGetHelper.DataGetType;
import com.torrelio.ui.common.MelneLinSlidingActivity;

import melnelin.SingleNewsLoader;
import melnelin.SingleNewsRequestCallback;

public class SingleNewsActivity extends MelneLinSlidingActivity {

    /**
     * The extra key must match the one onCreate reads, or the screen falls back to id 0.
     */
    public static Intent createStartIntent(Context context, long newsId) {
        Intent intent = new Intent(context, SingleNewsActivity.class);
        intent.putExtra("BUNDLE_EXTRA_NEWS_ID", newsId);
        return intent;
    }

    private View progressView;
    private View emptyView;
    private TextView titleView;
    private TextView dateView;
    private TextView descrView;
    private long newsId;

    public static void openNews(MelneLinSlidingActivity activity, long id) {
        activity.startActivity(createStartIntent(activity, id));
    }

    /**
     * These static getters expose private fields to code outside the class; each returns null, or
     * 0 for the id, until onCreate has assigned it.
     */
    public static View getProgressView(SingleNewsActivity activity) {
        return activity.progressView;
    }

    public static View getEmptyView(SingleNewsActivity activity) {
        return activity.emptyView;
    }

    public static TextView getTitleView(SingleNewsActivity activity) {
        return activity.titleView;
    }

    public static TextView getDateView(SingleNewsActivity activity) {
        return activity.dateView;
    }

    public static TextView getDescrView(SingleNewsActivity activity) {
        return activity.descrView;
    }

    public static long getNewsId(SingleNewsActivity activity) {
        return activity.newsId;
    }

    /**
     * Built during field initialisation, before onCreate, so the loader and callback hold this
     * activity while its views are still unassigned and must read them later through the getters.
     */
    private DataGetHelper<NewsInfo> newsHelper = new DataGetHelper<NewsInfo>(
            new SingleNewsLoader(this, null), new SingleNewsRequestCallback(this, this, null), RequestType.News,
            DataGetType.LOAD_FROM_DB_AND_SEND_REQUEST);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_news);

        setActionBarTitleResId(R.string.news);
        // A missing extra yields 0L.
        newsId = getIntent().getLongExtra("BUNDLE_EXTRA_NEWS_ID", 0L);

        progressView = findViewById(R.id.progress);
        emptyView = findViewById(R.id.empty);
        titleView = (TextView) findViewById(R.id.title);
        dateView = (TextView) findViewById(R.id.date);
        descrView = (TextView) findViewById(R.id.descr);
        // Runs only after all five view fields are assigned, so anything the refresh triggers that
        // reads them through the getters finds them set.
        newsHelper.refresh();

        // The result reuses the same extra key, so the caller can read the shown id back the way
        // it passed it in.
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_EXTRA_NEWS_ID", newsId);
        setResultCodeAndData(Activity.RESULT_OK, intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        newsHelper.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        newsHelper.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        newsHelper.destroy();
    }
}
