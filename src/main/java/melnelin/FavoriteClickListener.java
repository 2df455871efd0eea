package melnelin;

import android.view.View;

import com.torrelio.data.model.UserOperationReportInfo;

/**
 * Adds the tapped row's report to favorites. Does nothing without a listener or a holder tag.
 */
class FavoriteClickListener implements View.OnClickListener {

    final UserReportListAdapter adapter;

    FavoriteClickListener(UserReportListAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            ReportViewHolder holder = (ReportViewHolder) v.getTag();
            if (holder != null) {
                // The report is looked up using the holder's height value as the adapter position.
                UserOperationReportInfo userReport = adapter.getItem(holder.height);
                adapter.listener.addToFavorites(userReport);
            }
        }
    }
}
