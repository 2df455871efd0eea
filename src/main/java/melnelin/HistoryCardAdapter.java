/*
 * Adapts a list of SmsOperationInfo records to history rows, with date headers inherited from
 * HistoryDateAdapter. For each row the base adapter calls createView to inflate the layout,
 * createHolder to wrap it in an SmsOperationHolder, and bindView to fill that holder with the item
 * at the position.
 */
package melnelin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.data.model.SmsOperationInfo;
import com.torrelio.ui.home.v_2_1.history.HistoryCardFragment;

public class HistoryCardAdapter extends HistoryDateAdapter<SmsOperationInfo, HistoryItemHolder> {

    final HistoryCardFragment fragment;

    // the third parameter only marks this accessible constructor and is not used
    public HistoryCardAdapter(HistoryCardFragment fragment, Context context, EmptyMarker2 marker) {
        this(fragment, context);
    }

    private HistoryCardAdapter(HistoryCardFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected View createView(int i, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.list_row_home_page_history, viewGroup, false);
    }

    @Override
    protected HistoryItemHolder createHolder(int position, View rowView, ViewGroup parent) {
        return new SmsOperationHolder(rowView);
    }

    @Override
    protected void bindView(
            int position, View rowView, ViewGroup viewGroup, HistoryItemHolder holder) {
        holder.bind(getItem(position));
    }
}
