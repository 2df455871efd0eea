/*
 * List adapter for check history rows. Each row is inflated from the check history layout, its
 * views are cached in a CheckHistoryRowHolder, and it is bound to one UnicomCheckInfo. A row shows
 * the creation text and the user's full name. Unless the state is UNKNOWN, it also shows a
 * delimiter and a status label in the state's text and color.
 */
package melnelin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.UnicomCheckInfo;
import com.torrelio.data.model.UnicomCheckState;

public class UnicomCheckAdapter extends BaseListAdapter<UnicomCheckInfo, CheckHistoryRowHolder> {

    public UnicomCheckAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        // attachToRoot is false because the list attaches the row itself; the parent only supplies
        // layout parameters.
        return inflater.inflate(R.layout.list_row_check_history, parent, false);
    }

    @Override
    protected CheckHistoryRowHolder createHolder(int position, View view, ViewGroup parent) {
        return new CheckHistoryRowHolder(view);
    }

    @Override
    protected void bindView(int position, View view, ViewGroup parent, CheckHistoryRowHolder holder) {
        UnicomCheckInfo item = (UnicomCheckInfo) getItem(position);
        holder.created.setText(item.getCreated());
        holder.fullName.setText(item.getUserInfo().getFullName());
        UnicomCheckState state = item.getState();
        // Both views are set in every branch because recycled rows may still carry a previous
        // row's visibility.
        if (state == UnicomCheckState.UNKNOWN) {
            holder.delim.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
        } else {
            holder.delim.setVisibility(View.VISIBLE);
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText(state.getTextId());
            holder.status.setTextColor(MelneLinApplication.getApplicationResources().getColor(state.getColorId()));
        }
    }
}
