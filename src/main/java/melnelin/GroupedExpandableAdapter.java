/*
 * Generic expandable-list adapter that uses a caller-supplied function to bucket a flat list of
 * child items into groups, keeping each group's children in a hash map. setData rebuilds the
 * buckets, lets subclasses compute per-group values, sorts children and groups, and then refreshes
 * the view. notifyDataSetChanged recomputes the visible group list through filterGroups, and every
 * position lookup goes through that list. Row views are created only when the list has none to
 * recycle; their holders are stored in the view tag and rebound on every call.
 */
package melnelin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.google.common.base.Function;
import com.torrelio.ui.reports.v_2_1.PageConfiguration;
import com.torrelio.ui.reports.v_2_1.ReportStatement;
import com.torrelio.ui.reports.v_2_1.ReportsActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public abstract class GroupedExpandableAdapter<Group extends GroupItem, Child, GroupViewHolder extends BaseGroupHolder, ChildViewHolder> extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private List<ReportStatement> statements;
    /**
     * Keys rely on Group's equals and hashCode, so two children share a bucket exactly when their
     * group objects are equal.
     */
    private HashMap<Group, List<Child>> childrenByGroup = new HashMap<Group, List<Child>>();
    private List<Group> groups = new ArrayList<Group>();
    /**
     * Starts as an alias of groups and is replaced on each notifyDataSetChanged by the filtered
     * list.
     */
    private List<Group> visibleGroups = groups;
    private BigDecimal totalAmount;
    /**
     * Set whenever data is loaded; group holders time their staggered progress animation from this
     * moment.
     */
    long lastUpdateTime;

    public GroupedExpandableAdapter(ReportsActivity activity) {
        inflater = LayoutInflater.from(activity);
    }

    public Context getContext() {
        return inflater.getContext();
    }

    protected void setData(List<Child> items, Function<Child, Group> groupFunction, Comparator<Group> groupComparator, BigDecimal contentTotalAmount, List<ReportStatement> list) {
        // Passing a null child comparator leaves children in input order within each group.
        setData(items, groupFunction, groupComparator, null, contentTotalAmount, list);
    }

    protected void setData(List<Child> items, Function<Child, Group> groupFunction, Comparator<Group> groupComparator, Comparator<Child> childComparator, BigDecimal contentTotalAmount, List<ReportStatement> list) {
        totalAmount = contentTotalAmount;
        statements = list;
        lastUpdateTime = System.currentTimeMillis();
        childrenByGroup.clear();
        // Clearing both before rebuilding means an empty or null input yields zero groups after
        // the refresh below.
        groups.clear();

        if (!CollectionUtils.isEmpty(items)) {
            for (Child entry : items) {
                Group group = groupFunction.apply(entry);
                // When several children map to equal groups, the map keeps the first group object
                // as its key, so that instance represents the whole group.
                if (!childrenByGroup.containsKey(group)) {
                    childrenByGroup.put(group, new ArrayList<Child>());
                }
                childrenByGroup.get(group).add(entry);
            }

            groups = new ArrayList<Group>(childrenByGroup.keySet());

            for (Group group : groups) {
                // This hook runs before the groups are sorted, so values it computes, such as
                // group amounts, are ready for the group comparator.
                onGroupChildrenSet(group, childrenByGroup.get(group));
                if (childComparator != null) {
                    Collections.sort(childrenByGroup.get(group), childComparator);
                }
            }

            // Sorting must come last because the HashMap key set has no defined order.
            Collections.sort(groups, groupComparator);
        }

        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Filtering runs on every refresh, so a subclass can change what filterGroups returns and
        // call this to apply it.
        visibleGroups = filterGroups(groups);
        super.notifyDataSetChanged();
    }

    protected List<Group> filterGroups(List<Group> groups) {
        return groups;
    }

    protected BigDecimal getTotalAmount() {
        return totalAmount;
    }

    protected void onGroupChildrenSet(Group group, List<Child> children) {
        // optional
    }

    @Override
    public int getGroupCount() {
        return visibleGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Group group = groupAt(groupPosition);
        if (childrenByGroup.containsKey(group)) {
            int total = childrenByGroup.get(group).size();
            // A group with a single child reports none, so it can't expand; the group click
            // listener then opens that item directly.
            return total == 1 ? 0 : total;
        }
        return 0;
    }

    public Group groupAt(int position) {
        return visibleGroups.get(position);
    }

    public List<Group> getGroups() {
        return groups;
    }

    public List<ReportStatement> getStatements() {
        return statements;
    }

    @Override
    public Child getChild(int groupPosition, int childPosition) {
        // Positions index the visible, filtered groups, not the full list returned by getGroups.
        return childrenByGroup.get(visibleGroups.get(groupPosition)).get(childPosition);
    }

    @Override
    public Object getGroup(int i) {
        return groupAt(i);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    protected abstract View createGroupView(LayoutInflater inflater, int groupPosition, ViewGroup parent);

    protected abstract GroupViewHolder createGroupHolder(View view, int groupPosition);

    protected abstract void bindGroup(GroupViewHolder holder, boolean isExpanded, int groupPosition);

    public abstract void loadGroups(List<StatementGroup> groupList, PageConfiguration config);

    @Override
    public View getGroupView(int i, boolean isExpanded, View view, ViewGroup viewGroup) {
        // Only a fresh view gets a new holder; a recycled view keeps the holder built when it was
        // created, so the position passed to createGroupHolder is only the one from creation time.
        if (view == null) {
            view = createGroupView(inflater, i, viewGroup);
            view.setTag(createGroupHolder(view, i));
        }
        GroupViewHolder holder = (GroupViewHolder) view.getTag();
        bindGroup(holder, isExpanded, i);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = createChildView(inflater, groupPosition, childPosition, viewGroup);
            view.setTag(createChildHolder(view, groupPosition, childPosition));
        }
        ChildViewHolder holder = (ChildViewHolder) view.getTag();
        bindChild(holder, isExpanded, groupPosition, childPosition);
        return view;
    }

    /**
     * These defaults return null, so a subclass whose groups can have children must override both,
     * because getChildView sets a tag on the returned view.
     */
    protected View createChildView(LayoutInflater inflater, int groupPosition, int childPosition, ViewGroup parent) {
        return null;
    }

    protected ChildViewHolder createChildHolder(View view, int groupPosition, int childPosition) {
        return null;
    }

    protected void bindChild(ChildViewHolder holder, boolean isExpanded, int groupPosition, int childPosition) {

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public abstract ReportItemClickHandler getClickHandler();
}
