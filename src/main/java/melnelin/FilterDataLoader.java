/*
 * Feeds FilterActivity the credit limits for its check. Local data is read from the database by
 * check id, and the request is built for the same id. Loaded and updated data go through one path:
 * it swaps the progress view for the content, takes the limit for the activity's credit type and
 * applies the filter values.
 */
package melnelin;

import android.os.Bundle;
import android.view.View;

import com.torrelio.data.request.Request;
import com.torrelio.ui.unicom.bankcheck.check.FilterActivity;

import java.util.List;

public class FilterDataLoader implements DataSource<UnicomCreditLimits> {

    final FilterActivity activity;

    private FilterDataLoader(FilterActivity activity) {
        this.activity = activity;
    }

    public FilterDataLoader(FilterActivity activity, FilterResultClickListener listener) {
        this(activity);
    }

    @Override
    public void onDataLoaded(List<UnicomCreditLimits> data) {
        // With no data, the progress view stays up and nothing is applied.
        if (!CollectionUtils.isEmpty(data)) {
            FilterActivity.getProgressView(activity).setVisibility(View.GONE);
            FilterActivity.getContentView(activity).setVisibility(View.VISIBLE);

            // Only the first element is used; its limit is picked by the activity's current credit
            // type.
            UnicomCreditLimits limits = data.get(0);
            FilterActivity.setCreditInfo(activity, limits.getLimit(FilterActivity.getCreditType(activity)));
            FilterActivity.applyFilterValues(activity);
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onDataUpdated(List<UnicomCreditLimits> data) {
        // Fresh data is handled exactly like loaded data.
        onDataLoaded(data);
    }

    @Override
    public Request createRequest() {
        return RequestFactory.unicomFilterRequest(FilterActivity.getCheckId(activity));
    }

    @Override
    public String getResultExtraKey() {
        return "com.torrelio.data.extras.operationResult";
    }

    @Override
    public List<UnicomCreditLimits> loadLocalData() {
        return DatabaseMapper.mapUnicomFilter(DatabaseUtils2.loadUnicomFilter(FilterActivity.getCheckId(activity)));
    }


}
