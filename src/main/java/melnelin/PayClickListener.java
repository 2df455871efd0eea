/*
 * Click handler for a report row's pay action: the clicked view's ReportViewHolder tag gives the
 * row, the adapter gives its report, and the report goes to the listener's pay method.
 */
package melnelin;

import android.view.View;

import com.torrelio.data.model.UserOperationReportInfo;

class PayClickListener implements View.OnClickListener {

    final UserReportListAdapter adapter;

    PayClickListener(UserReportListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Without a listener or a holder tag the click is ignored.
        if (adapter.listener != null) {
            ReportViewHolder holder = (ReportViewHolder) v.getTag();
            if (holder != null) {
                // The holder's position is the row it was last bound to.
                UserOperationReportInfo userReport = adapter.getItem(holder.position);
                adapter.listener.pay(userReport);
            }
        }
    }
}
