package melnelin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torrelio.data.model.NameValue;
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
            // The filter field is the optional "objectType" list: its selected item's name (a
            // number string such as "1") is what the offers request sends; none selected gives null.
            NameValue objectType = FilterActivity.getFilterField(activity).getSelectedItem();
            intent.putExtra("additionalParams", objectType == null ? null : objectType.getName());
        }
        // The result is set before finish so that it reaches the caller.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
