/*
 * List adapter for melnelin operation report history rows, using one holder type over the shared
 * history row layout. The base class calls createView to inflate each row, createHolder to build a
 * UserOperationReportHolder with the status image enabled, and bindView to cast the holder back
 * and bind the report at that position.
 */
package melnelin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.data.model.UserOperationReportInfo;
import com.torrelio.ui.home.v_2_1.history.HistoryMelnelinFragment;

/**
 * Every row is a melnelin operation report, so there is a single holder type with the status image
 * shown.
 */
public class HistoryMelnelinListAdapter extends HistoryDateAdapter {
    final HistoryMelnelinFragment fragment;

    public HistoryMelnelinListAdapter(HistoryMelnelinFragment fragment, Context context, HistoryMelnelinAdapterArgs emptyArgs) {
        this(fragment, context);
    }

    private HistoryMelnelinListAdapter(HistoryMelnelinFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        return inflater.inflate(R.layout.list_row_home_page_history, parent, false);
    }

    protected HistoryItemHolder createItemHolder(int position, View v, ViewGroup parent) {
        // Passing true turns on the status image, so each row shows its report status icon.
        return new UserOperationReportHolder(v, true);
    }

    /**
     * Each item must be a UserOperationReportInfo; both casts fail otherwise.
     */
    protected void bindHolder(int position, View v, ViewGroup parent, HistoryItemHolder holder) {
        ((UserOperationReportHolder) holder).bind((UserOperationReportInfo) getItem(position));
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
