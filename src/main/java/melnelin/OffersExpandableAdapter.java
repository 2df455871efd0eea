/*
 * Expandable list adapter that groups offers by product id. Each group row shows the group's
 * lowest-rate offer, and its children show every offer in the group. setOffers rebuilds the sorted
 * groups and then notifies the list. Ids are plain positions and hasStableIds is false, so the
 * list does not track rows across updates.
 */
package melnelin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.torrelio.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class OffersExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * These helpers have no fields, so one static instance of each serves every adapter.
     */
    private static final Function<Offer, Long> GROUP_KEY_FUNCTION = new GroupIdFunction();

    private static final Comparator<Offer> ITEM_COMPARATOR = new ItemNameComparator();

    private static final Comparator<List<Offer>> GROUP_COMPARATOR = new GroupComparator();

    /**
     * Null until setOffers first runs; getGroupCount treats null as zero groups.
     */
    private List<List<Offer>> groups;

    private LayoutInflater inflater;

    public OffersExpandableAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    public void setOffers(List<Offer> offers) {
        groupOffers(offers);
        notifyDataSetChanged();
    }

    private void groupOffers(List<Offer> list) {
        // Null or empty input becomes an empty list rather than null, so group lookups see zero
        // groups.
        if (CollectionUtils.isEmpty(list)) {
            groups = Collections.emptyList();
            return;
        }

        // Guava's Multimaps.index builds an immutable multimap keyed by product id and throws if
        // any offer or key is null.
        final Multimap<Long, Offer> index = Multimaps.index(list, GROUP_KEY_FUNCTION);

        final Set<Long> keys = index.keySet();
        final List<List<Offer>> lists = Lists.newArrayListWithCapacity(keys.size());

        for (Long key : keys) {
            final Collection<Offer> group = index.get(key);
            final List<Offer> sorted = new ArrayList<>(group);

            // Sorting each group by ascending rate puts the lowest-rate offer at index 0, which
            // getGroupItem shows and GROUP_COMPARATOR compares.
            Collections.sort(sorted, ITEM_COMPARATOR);
            lists.add(sorted);
        }

        // Groups are then ordered by that first rate; groups whose best rates are 12 and 9 end up
        // as 9, then 12.
        Collections.sort(lists, GROUP_COMPARATOR);
        groups = lists;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    public Offer getGroupItem(int groupPosition) {
        return groups.get(groupPosition).get(0);
    }

    public Offer getChildItem(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A newly inflated row gets a holder as its tag; group rows then bind with the short
        // divider shown and the full-width line hidden.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_row_unicom_offer_group, parent, false);
            convertView.setTag(new OfferViewHolder(this, convertView));
        }

        ((OfferViewHolder) convertView.getTag()).bind(getGroupItem(groupPosition), true, false);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // For a child row, the short divider shows on every child except the last, and the
        // full-width divider only on the last.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_row_unicom_offer_item, parent, false);
            convertView.setTag(new OfferViewHolder(this, convertView));
        }

        ((OfferViewHolder) convertView.getTag()).bind(
                getChildItem(groupPosition, childPosition), !isLastChild, isLastChild);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
