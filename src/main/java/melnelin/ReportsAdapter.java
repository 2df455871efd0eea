/*
 * Expandable list adapter for the reports screen. loadGroups sums the totals of groups not flagged
 * as other, gathers every statement, and hands the groups to setData with the identity mapping and
 * the descending-amount comparator. When the page has a start date and a regular group has a zero
 * total, filterGroups inserts a show/hide button row before the last group. It records that row's
 * index in showAllPosition, which view typing, view creation and GroupClickHandler all read; the
 * handler toggles showEmptyGroups and refreshes.
 */
package melnelin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.torrelio.R;
import com.torrelio.ui.reports.v_2_1.PageConfiguration;
import com.torrelio.ui.reports.v_2_1.ReportStatement;
import com.torrelio.ui.reports.v_2_1.ReportsActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ReportsAdapter extends GroupedExpandableAdapter<StatementGroup, StatementGroup, BaseGroupHolder, Void> {

    private static final Function<StatementGroup, StatementGroup> IDENTITY_FUNCTION = new IdentityFunction();

    private static final Comparator<StatementGroup> AMOUNT_COMPARATOR = new AmountDescComparator();

    /**
     * Package-visible so VisibleGroupPredicate can reuse it.
     */
    static final Predicate<StatementGroup> NON_ZERO_FILTER = new NonZeroPredicate();

    private static final Predicate<StatementGroup> VISIBLE_FILTER = new VisibleGroupPredicate();

    private ReportItemClickHandler groupClickListener = new GroupClickHandler(this);

    /**
     * Flipped by GroupClickHandler; when true, zero-total groups stay in the list and the button
     * offers to hide them.
     */
    boolean showEmptyGroups = false;

    /**
     * Index of the button row in the filtered list, or -1 when none was inserted; getGroupType and
     * GroupClickHandler compare positions against it.
     */
    int showAllPosition = -1;

    private boolean hideEmptyGroups = false;

    public ReportsAdapter(final ReportsActivity reportsActivity) {
        super(reportsActivity);
    }

    /**
     * Example: groups of 50 and 30 plus an other group of 20 give a total of 80, and the
     * statements from all three are passed on.
     */
    @Override
    public void loadGroups(List<StatementGroup> groups, PageConfiguration configuration) {
        BigDecimal totalExpense = BigDecimal.ZERO;
        List<ReportStatement> statements = new ArrayList<ReportStatement>();

        for (StatementGroup group : groups) {
            if (!group.isOther()) {
                totalExpense = totalExpense.add(group.total);
            }
            statements.addAll(group.statements);
        }

        // Only pages with a start date offer hiding of empty groups.
        hideEmptyGroups = configuration.hasStartDate();

        setData(groups, IDENTITY_FUNCTION, AMOUNT_COMPARATOR, totalExpense, statements);
    }

    @Override
    protected List<StatementGroup> filterGroups(List<StatementGroup> list) {
        if (hideEmptyGroups) {
            boolean hasZero = false;
            for (StatementGroup group : list) {
                if (BigDecimal.ZERO.compareTo(group.total) == 0 && !group.isOther()) {
                    hasZero = true;
                    break;
                }
            }
            if (hasZero) {
                final StatementGroup showHideGroup;
                List<StatementGroup> groups;
                if (showEmptyGroups) {
                    showHideGroup = new StatementGroup(getContext().getString(R.string.reports_export_hide_empty_button));
                    groups = new ArrayList<StatementGroup>(list);
                } else {
                    showHideGroup = new StatementGroup(getContext().getString(R.string.reports_export_show_empty_button));
                    groups = new ArrayList<StatementGroup>(Collections2.filter(list, NON_ZERO_FILTER));
                }
                // The show/hide button goes right before the last group
                showAllPosition = Math.max(groups.size() - 1, 0);
                groups.add(showAllPosition, showHideGroup);
                list = groups;
            } else {
                showAllPosition = -1;
                list = super.filterGroups(list);
            }
        } else {
            showAllPosition = -1;
            list = super.filterGroups(list);
        }

        return list;
    }

    @Override
    public List<StatementGroup> getGroups() {
        // Returns a new list without other groups and without zero-total groups, whatever
        // showEmptyGroups says.
        return new ArrayList<StatementGroup>(Collections2.filter(super.getGroups(), VISIBLE_FILTER));
    }

    @Override
    public ReportItemClickHandler getClickHandler() {
        return groupClickListener;
    }

    @Override
    public int getGroupTypeCount() {
        // Type 0 is a regular group row, type 1 the show/hide button row.
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return groupPosition == showAllPosition ? 1 : 0;
    }

    @Override
    protected View createGroupView(LayoutInflater inflater, int groupPosition, ViewGroup parent) {
        final int layoutId = getGroupType(groupPosition) == 0 ? R.layout.list_row_report_group : R.layout.list_row_report_show_all_button;
        return inflater.inflate(layoutId, parent, false);
    }

    @Override
    protected BaseGroupHolder createGroupHolder(View layout, int groupPosition) {
        // The holder is chosen by the same position test as the layout in createGroupView.
        return getGroupType(groupPosition) == 0 ? new GroupViewHolder3(this, layout) : new ShowAllViewHolder(this, layout);
    }

    @Override
    protected void bindGroup(BaseGroupHolder holder, boolean selected, int position) {
        holder.bindItem(groupAt(position), position);
    }

}
