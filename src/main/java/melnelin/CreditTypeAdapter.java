/*
 * Supplies rows for a list of UnicomCreditType items through three hooks: inflate the row layout,
 * wrap it in a CreditTypeViewHolder, and bind a position by setting the title text and icon.
 */
package melnelin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.ui.unicom.UnicomCreditType;

public class CreditTypeAdapter extends BaseListAdapter<UnicomCreditType, CreditTypeViewHolder> {


    public CreditTypeAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        return inflater.inflate(R.layout.list_row_unicom_credit_type, parent, false);
    }

    @Override
    protected CreditTypeViewHolder createHolder(int position, View item, ViewGroup parent) {
        return new CreditTypeViewHolder(item);
    }

    @Override
    protected void bindView(int position, View item, ViewGroup parent, CreditTypeViewHolder holder) {
        UnicomCreditType creditType = (UnicomCreditType) getItem(position);
        holder.titleView.setText(creditType.getTitleId());
        // The icon goes in the left slot; the zeros leave the top, right and bottom drawables
        // empty.
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(creditType.getIconId(), 0, 0, 0);
    }
}
