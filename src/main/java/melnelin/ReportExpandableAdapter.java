/*
 * Concrete report adapter that shows the statements of one page's statement group, bucketed by
 * each statement's timestamp2 key. Group totals are summed as the buckets are set. Groups sort by
 * amount, largest first, and children by timestamp, newest first. Group rows use
 * ReportGroupViewHolder with a progress fill relative to the page total, child rows show a
 * relative date and a description, and taps open the detail screen through HistoryOpener.
 */
package melnelin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.torrelio.R;
import com.torrelio.ui.reports.v_2_1.PageConfiguration;
import com.torrelio.ui.reports.v_2_1.ReportStatement;
import com.torrelio.ui.reports.v_2_1.ReportsActivity;
import com.torrelio.util.CalendarUtils;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReportExpandableAdapter extends GroupedExpandableAdapter<ReportGroupItem, ReportStatement, ReportGroupViewHolder, ReportChildViewHolder> {
    ExpandableListView listView;
    /**
     * One handler serves both the group and the child click listeners.
     */
    private ReportItemClickHandler clickHandler = new HistoryOpener(this);
    private static final Comparator<ReportStatement> dateComparator = new StatementDateComparator();
    private static final Comparator<ReportGroupItem> amountComparator = new GroupAmountComparator();


    public ReportExpandableAdapter(ReportsActivity activity, ExpandableListView listView) {
        super(activity);
        this.listView = listView;
    }

    @Override
    public void loadGroups(List<StatementGroup> groupList, PageConfiguration config) {
        long groupId = config.getPageId();
        BigDecimal totalAmount = BigDecimal.ZERO;
        StatementGroup group = null;

        // If several groups share the page id, the last one in the list wins; if none matches, the
        // page shows no rows and has a zero total.
        for (StatementGroup statementGroup : groupList) {
            if (statementGroup.groupId == groupId) {
                group = statementGroup;
                totalAmount = statementGroup.total;
            }
        }

        List<ReportStatement> statements = group == null ? Collections.<ReportStatement>emptyList() : group.statements;
        // Every bucket on the page gets this one color.
        int color = group == null ? CategoryColors.defaultColor() : group.getColor();
        // The same list serves both as the items to bucket and as the statements exposed by
        // getStatements.
        setData(statements, new StatementToGroupFunction(this, color), amountComparator, dateComparator, totalAmount, statements);
    }

    /**
     * Example: statements of 100.50 and 20 give amount 120.50, count 2 and a formatted amount
     * text; the amount drives sorting and the progress ratio.
     */
    protected void updateGroupTotals(ReportGroupItem item, List<ReportStatement> dayStatements) {
        BigDecimal sum = BigDecimal.ZERO;
        for (ReportStatement statement : dayStatements) {
            sum = sum.add(statement.getAmount());
        }
        item.amount = sum;
        item.title = TextFormatUtils.formatAmountGrouped(sum, false, true);
        item.count = dayStatements.size();
    }

    @Override
    public ReportItemClickHandler getClickHandler() {
        return clickHandler;
    }

    @Override
    protected View createGroupView(LayoutInflater inflater, int groupPosition, ViewGroup parent) {
        return inflater.inflate(R.layout.list_row_report_group, parent, false);
    }

    @Override
    protected ReportGroupViewHolder createGroupHolder(View view, int groupPosition) {
        return newGroupHolder(view, groupPosition);
    }

    protected ReportGroupViewHolder newGroupHolder(View view, int groupPosition) {
        return new ReportGroupViewHolder(this, view);
    }

    @Override
    protected void bindGroup(ReportGroupViewHolder holder, boolean isExpanded, int groupPosition) {
        holder.bindItem(groupAt(groupPosition), groupPosition);
    }

    @Override
    protected View createChildView(LayoutInflater inflater, int groupPosition, int childPosition, ViewGroup parent) {
        return inflater.inflate(R.layout.list_row_report_item, parent, false);
    }

    @Override
    protected ReportChildViewHolder createChildHolder(View view, int groupPosition, int childPosition) {
        return newChildHolder(view, groupPosition, childPosition);
    }

    protected ReportChildViewHolder newChildHolder(View view, int groupPosition, int childPosition) {
        return new ReportChildViewHolder(this, view);
    }

    @Override
    protected void onGroupChildrenSet(final ReportGroupItem item, final List<ReportStatement> dayStatements) {
        updateGroupTotals(item, dayStatements);
    }

    @Override
    protected void bindChild(ReportChildViewHolder holder, boolean isExpanded, int groupPosition, int childPosition) {
        final ReportStatement item = (ReportStatement) getChild(groupPosition, childPosition);
        holder.titleView.setText(CalendarUtils.formatRelativeDate(item.getTimestamp()));
        holder.amountView.setText(item.getDescription());

        // The framework's third getChildView argument is the last-child flag, so the last row's
        // bottom divider spans the full width while the others start at the title.
        if (isExpanded) {
            holder.alignDividerToParent();
        } else {
            holder.alignDividerToTitle();
        }
        // Stored on every bind because recycled child views move between groups, and the collapse
        // button reads this value.
        holder.groupPosition = groupPosition;

        // Only the first child in a group shows the top divider.
        UiUtils.setVisible(holder.topDivider, childPosition == 0);
    }
}
