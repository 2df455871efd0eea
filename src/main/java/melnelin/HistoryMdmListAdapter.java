/*
 * List adapter for card statement history rows that picks, per position, one of two holder types
 * over one shared row layout. getItemViewType returns 0 for a plain statement and 1 when the
 * statement carries a melnelin report. createItemHolder and bindHolder both branch on that same
 * value, so a holder is always bound to the model type it was built for. The base class drives it
 * through createView, createHolder and bindView.
 */
package melnelin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.data.model.MdmStatementInfo;
import com.torrelio.ui.home.v_2_1.history.HistoryMdmFragment;

/**
 * Adapter for card statement rows. A statement that has an attached melnelin report is shown as that
 * report; any other statement is shown as the statement itself.
 */
public class HistoryMdmListAdapter extends HistoryDateAdapter {
    final HistoryMdmFragment fragment;

    public HistoryMdmListAdapter(HistoryMdmFragment fragment, Context context, EmptyHolder2 emptyArgs) {
        this(fragment, context);
    }

    private HistoryMdmListAdapter(HistoryMdmFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        return inflater.inflate(R.layout.list_row_home_page_history, parent, false);
    }

    @Override
    public int getViewTypeCount() {
        // Two types, so the list recycles statement rows and report rows separately; this count
        // must match the 0 and 1 values returned by getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item is cast to MdmStatementInfo, so any other item type throws ClassCastException
        // here.
        MdmStatementInfo statement = (MdmStatementInfo) this.getItem(position);
        return statement.hasMelnelinReport()
                ? 1
                : 0;
    }

    protected HistoryItemHolder createItemHolder(int position, View v, ViewGroup parent) {
        // Report rows are built with false, so they show no status image, unlike the melnelin-only
        // adapter.
        return this.getItemViewType(position) == 0
                ? new MdmStatementHolder(v)
                : new UserOperationReportHolder(v, false);
    }

    protected void bindHolder(int position, View v, ViewGroup parent, HistoryItemHolder holder) {
        int viewType = this.getItemViewType(position);
        MdmStatementInfo statement = (MdmStatementInfo) this.getItem(position);

        if(viewType == 0) {
            holder.bind(statement);
        } else {
            // For type 1 the holder is a UserOperationReportHolder, so it is given the attached
            // report rather than the statement itself.
            holder.bind(statement.getMelnelinReport());
        }

    }

    @Override
    protected void bindView(int position, View view, ViewGroup parent, Object holder) {
        this.bindHolder(position, view, parent, (HistoryItemHolder) holder);
    }

    @Override
    protected Object createHolder(int position, View view, ViewGroup parent) {
        return this.createItemHolder(position, view, parent);
    }

}
