/*
 * Shows a payment schedule in which each run of up to 12 months follows a header row. Positions
 * repeat in cycles of 13: the first position of each cycle is a header, and the other 12 are
 * months that getPaymentIndex maps back to an index into items. Rows are display only, so every
 * row is disabled and getItem returns null.
 */
package melnelin;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torrelio.R;

import java.util.List;

public class PlanScheduleAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<PlanMonth> items;

    public PlanScheduleAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<PlanMonth> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int itemsCount = items == null ? 0 : items.size();
        // One header for each started block of 12: 25 months give 25 + 2 + 1 = 28 rows.
        return itemsCount + itemsCount / 12 + (itemsCount % 12 == 0 ? 0 : 1);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return position % 13 == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int viewType = getItemViewType(position);

        if (convertView == null) {
            final View view;

            if (viewType == 0) {
                view = inflater.inflate(R.layout.list_row_unicom_plan_year, parent, false);
            } else {
                view = inflater.inflate(R.layout.list_row_unicom_plan_payment, parent, false);
            }
            view.setTag(new PlanRowViewHolder(view));

            convertView = view;
        }

        final Context context = parent.getContext();
        final PlanRowViewHolder holder = (PlanRowViewHolder) convertView.getTag();

        if (viewType == 0) {
            // Headers number the blocks from one: position 13 gives 13 / 13 + 1 = 2.
            holder.monthIndex.setText(context.getString(R.string.unicom_plan_month_index, position / 13 + 1));
        } else {
            final int paymentPosition = getPaymentIndex(position);

            // Backgrounds alternate by payment index: even indexes are white, odd ones use the app
            // background color.
            if (paymentPosition % 2 == 0) {
                convertView.setBackgroundColor(Color.WHITE);
            } else {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.app_background_screen));
            }

            final PlanMonth plan = items.get(paymentPosition);

            holder.monthIndex.setText(String.valueOf(plan.getNumber()));
            holder.paymentAmount.setText(TextFormatUtils.formatAmountSpansGrouped(plan.getTotalAmount(), false, true));
            holder.debtAmount.setText(TextFormatUtils.formatAmountSpansGrouped(plan.getDebt(), false, true));
        }

        return convertView;
    }

    private int getPaymentIndex(int position) {
        // Each full cycle of 13 rows covers 12 payments: position 15 gives 1 * 12 + 2 - 1 = 13.
        int fromYearPosition = position / 13 * 12;

        if (position % 13 == 0) {
            return fromYearPosition;
        } else {
            return fromYearPosition + position % 13 - 1;
        }
    }
}
