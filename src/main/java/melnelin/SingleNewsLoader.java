/*
 * Data source for a single news screen. It builds the news request for the activity's news id and
 * loads the cached entry from the database. It writes the first item's title, HTML description and
 * short date into the views and hides the progress view. onDataLoaded applies only a non-empty
 * list, while onDataUpdated applies every list, even an empty one.
 */
package melnelin;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.torrelio.data.model.NewsInfo;
import com.torrelio.data.request.Request;
import com.torrelio.ui.news.SingleNewsActivity;

import java.util.List;

public class SingleNewsLoader implements DataSource<NewsInfo> {
    final SingleNewsActivity activity;

    private SingleNewsLoader(SingleNewsActivity singleNewsActivity) {
        activity = singleNewsActivity;
    }

    /**
     * The DummyConstructorArg only selects this public constructor and is ignored.
     */
    public SingleNewsLoader(SingleNewsActivity singleNewsActivity, DummyConstructorArg dummyConstructorArg) {
        this(singleNewsActivity);
    }

    public void showNews(List<NewsInfo> list) {
        // An empty list only hides the progress view and leaves any text shown earlier in place.
        if (list.isEmpty()) {
            SingleNewsActivity.getProgressView(activity).setVisibility(View.GONE);
        } else {
            SingleNewsActivity.getProgressView(activity).setVisibility(View.GONE);
            // Only the first item is shown; the rest of the list is ignored.
            NewsInfo newsInfo = list.get(0);
            InputFieldBinder.setText(SingleNewsActivity.getTitleView(activity), newsInfo.getTitle());
            InputFieldBinder.setText(SingleNewsActivity.getDescrView(activity), Html.fromHtml(newsInfo.getDescription()));
            InputFieldBinder.setText(SingleNewsActivity.getDateView(activity), DateTimeUtils.formatShortYearDate(newsInfo.getDate()));
        }
    }

    @Override
    public void onDataLoaded(List<NewsInfo> list) {
        if (!list.isEmpty()) {
            showNews(list);
        }
    }

    @Override
    public void restoreState(Bundle bundle) {

    }

    @Override
    public void onDataUpdated(List<NewsInfo> list) {
        showNews(list);
    }

    @Override
    public Request createRequest() {
        return RequestFactory.newsRequest(SingleNewsActivity.getNewsId(activity));
    }

    @Override
    public String getResultExtraKey() {
        return "com.torrelio.data.extras.operationResult";
    }

    @Override
    public List<NewsInfo> loadLocalData() {
        return DatabaseMapper.mapNews(DatabaseUtils2.loadNewsByEntry(SingleNewsActivity.getNewsId(activity)));
    }
}
