package melnelin;

import android.view.View;

import com.torrelio.data.model.UserOperationReportInfo;

/**
 * Pays for the tapped row's report. Does nothing without a listener or a holder tag.
 */
class PayClickListener implements View.OnClickListener {

    final UserReportListAdapter adapter;

    PayClickListener(UserReportListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            ReportViewHolder holder = (ReportViewHolder) v.getTag();
            if (holder != null) {
                // The report is looked up using the holder's height value as the adapter position.
                UserOperationReportInfo userReport = adapter.getItem(holder.height);
                adapter.listener.pay(userReport);
            }
        }
    }
}
