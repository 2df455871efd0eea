/*
 * Binds a regular statement group row: the title, the total formatted as an absolute amount, and
 * an animated progress bar in the group's colour, sized as its share of the adapter's total
 * amount.
 */
package melnelin;

import android.view.View;

import com.torrelio.R;

public class GroupViewHolder3 extends BaseGroupHolder {

    final ReportsAdapter adapter4;

    GroupViewHolder3(final ReportsAdapter adapter, View layout) {
        super(adapter, layout, true);
        adapter4 = adapter;

        avatarIcon.setVisibility(View.GONE);
        descriptionView.setVisibility(View.GONE);
        layout.findViewById(R.id.operations_count).setVisibility(View.GONE);
    }

    @Override
    public void bindItem(final GroupItem groupItem, final int position) {
        final StatementGroup item = (StatementGroup) groupItem;

        titleView.setText(groupItem.getTitle());
        totalView.setText(TextFormatUtils.formatAbsAmountSpans(item.total));

        animateProgress(groupItem.getColor());
        // Groups flagged as other get an empty bar instead of a share of the adapter's total.
        if (item.isOther()) {
            updateProgress(position, 0f);
        } else {
            updateProgress(position, groupItem.ratioOf(adapter4.getTotalAmount()));
        }
    }

}
