/*
 * Binds a report group header: title and subtitle, formatted amount, pluralised count, the
 * statement's icon and a colored progress fill proportional to the group's share of the page
 * total.
 */
package melnelin;

import android.view.View;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.ui.reports.v_2_1.ReportStatement;

// Group view holder - holds header of a transactions group
public class ReportGroupViewHolder extends BaseGroupHolder {
    TextView countView;
    final ReportExpandableAdapter adapter;

    ReportGroupViewHolder(ReportExpandableAdapter adapter, View baseView) {
        // Passing withDots as false means the clip state is set without animation.
        super(adapter, baseView, false);
        this.adapter = adapter;
        countView = (TextView) baseView.findViewById(R.id.operations_count);
        View arrow = baseView.findViewById(R.id.arrow_right);
        arrow.setVisibility(View.GONE);
    }

    @Override
    public void bindItem(GroupItem item, int groupPosition) {
        ReportStatement statement = ((ReportGroupItem) item).statement;

        setTitleAndDescription(item.getTitle(), item.getSubtitle());

        totalView.setText(TextFormatUtils.formatWithRuble(item.getAmountText()));

        int count = item.getCount();
        // The count serves both as the plural selector and as the format argument.
        countView.setText(adapter.getContext().getResources().getQuantityString(R.plurals.report_payments, count, count));

        statement.loadIcon(avatarIcon);

        // The color is applied before the progress update, so the animated fill uses it.
        animateProgress(item.getColor());
        updateProgress(groupPosition, item.ratioOf(adapter.getTotalAmount()));
    }
}
