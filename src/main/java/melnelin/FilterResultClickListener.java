package melnelin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torrelio.ui.unicom.bankcheck.check.FilterActivity;

public class FilterResultClickListener implements View.OnClickListener {

    final FilterActivity activity;

    public FilterResultClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent();
        // intValue() narrows the sum, so the receiver must read it as an int extra.
        intent.putExtra("sum", FilterActivity.getFilterWidget(activity).getSum().intValue());
        intent.putExtra("term", FilterActivity.getFilterWidget(activity).getTerm());
        intent.putExtra("initialFee", FilterActivity.getFilterWidget(activity).getInitialFee());
        // additionalParams is put only when a filter field exists. Otherwise the extra is absent.
        if (FilterActivity.getFilterField(activity) != null) {

            intent.putExtra("additionalParams", FilterActivity.getFilterField(activity).getFilterParams().toJsonString());
        }
        // The result is set before finish so that it reaches the caller.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
