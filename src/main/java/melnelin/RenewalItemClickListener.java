/*
 * Toggles a renewal row on click. The clicked view must carry its RenewalItemHolder as its tag, or
 * the cast fails.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.service.RenewalListActivity;

public class RenewalItemClickListener implements View.OnClickListener {
    final RenewalListActivity activity;

    public RenewalItemClickListener(RenewalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final RenewalItemHolder holder = (RenewalItemHolder) v.getTag();
        RenewalListActivity.toggleRow(activity, holder);
    }
}
