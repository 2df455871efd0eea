/*
 * Backs an expandable list with two parallel lists: the groups, and at the same index the children
 * of each group. setData swaps both lists and refreshes. getGroupView and getChildView create a
 * row and its holder only when no recycled row is passed, then always bind it with the item at
 * that position. Subclasses supply the create, holder and bind steps for groups and for children.
 * Ids come from the base class's combined ids and are declared unstable.
 */
package melnelin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupedListAdapter<GroupType, GroupViewHolder, ChildType, ChildViewHolder> extends BaseExpandableListAdapter {
    /**
     * The children of group g are children.get(g), so both lists must keep the same order.
     */
    private final ArrayList<GroupType> groups;
    private final List<List<ChildType>> children;
    protected final Context context;
    private final LayoutInflater inflater;

    public GroupedListAdapter(Context context) {
        groups = new ArrayList<GroupType>();
        children = new ArrayList<List<ChildType>>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public int getChildrenCount(int groupPosition) {
        // Throws if children has no entry for this group, so setData needs a child list, possibly
        // empty, for every group.
        return children.get(groupPosition).size();
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    public Object[] getGroups() {
        // Returns a new array, so changes to it do not alter the adapter.
        return groups.toArray();
    }

    public long getGroupId(int groupPosition) {
        // The combined id is built from the position, which is why hasStableIds returns false: an
        // id follows the position, not the item.
        return getCombinedGroupId(groupPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return getCombinedChildId(groupPosition, childPosition);
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is reported to the list view as not selectable.
        return false;
    }

    public void setData(List<GroupType> groups, List<List<ChildType>> children) {
        this.groups.clear();
        this.children.clear();
        // Only the outer lists are copied. Each inner child list is kept by reference, so edits to
        // it show up on the next refresh.
        this.groups.addAll(groups);
        this.children.addAll(children);
        notifyDataSetChanged();
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Only a new row gets a new holder; a recycled row keeps the holder stored in its tag when
        // it was created.
        if (convertView == null) {
            convertView = createGroupView(groupPosition, parent, this.inflater);
            convertView.setTag(createGroupHolder(groupPosition, convertView, parent, groups.get(groupPosition)));
        }
        bindGroupView(groupPosition, convertView, (GroupViewHolder) convertView.getTag(), groups.get(groupPosition));
        return convertView;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createChildView(groupPosition, childPosition, parent, this.inflater);
            convertView.setTag(createChildHolder(groupPosition, childPosition, convertView, parent, children.get(groupPosition).get(childPosition)));
        }
        bindChildView(groupPosition, childPosition, convertView, (ChildViewHolder) convertView.getTag(), children.get(groupPosition).get(childPosition));
        return convertView;
    }

    protected abstract View createGroupView(int groupPosition, ViewGroup container, LayoutInflater inflater);

    protected abstract void bindGroupView(int groupPosition, View convertView, GroupViewHolder holder, GroupType object);

    protected abstract GroupViewHolder createGroupHolder(int groupPosition, View convertView, ViewGroup parent, GroupType object);

    protected abstract View createChildView(int groupPosition, int childPosition, ViewGroup container, LayoutInflater inflater);

    protected abstract void bindChildView(int groupPosition, int childPosition, View convertView, ChildViewHolder holder, ChildType object);

    protected abstract ChildViewHolder createChildHolder(int groupPosition, int childPosition, View convertView, ViewGroup parent, ChildType object);
}
