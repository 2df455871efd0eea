/*
 * Click handler for a report row's favorite action. It recovers the row's ReportViewHolder from
 * the clicked view's tag, looks up that row's report in the adapter and passes it to
 * addToFavorites on the adapter's listener.
 */
package melnelin;

import android.view.View;

import com.torrelio.data.model.UserOperationReportInfo;

class FavoriteClickListener implements View.OnClickListener {

    final UserReportListAdapter adapter;

    FavoriteClickListener(UserReportListAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        // The click does nothing when the adapter has no listener or the view carries no holder.
        if (adapter.listener != null) {
            ReportViewHolder holder = (ReportViewHolder) v.getTag();
            if (holder != null) {
                // The holder's position is the row it was last bound to.
                UserOperationReportInfo userReport = adapter.getItem(holder.position);
                adapter.listener.addToFavorites(userReport);
            }
        }
    }
}
