/*
 * Click handler for the main area of a report row: it opens or closes the row's actions panel
 * through the adapter, then tells the listener to hideSlider.
 */
package melnelin;

import android.view.View;

class ReportSliderClickListener implements View.OnClickListener {

    final UserReportListAdapter adapter;

    ReportSliderClickListener(UserReportListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            ReportViewHolder holder = (ReportViewHolder) v.getTag();
            if (holder != null) {
                // Type 1 is what UserReportListAdapter.getItemViewType returns when payment is not
                // allowed, so those rows never toggle.
                int type = adapter.getItemViewType(holder.position);
                if (type == 1) {
                    return;
                }
                adapter.toggleItem(v);
                adapter.listener.hideSlider();
            }
        }
    }
}
