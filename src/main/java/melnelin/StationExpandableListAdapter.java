/*
 * Expandable list adapter that shows metro stations grouped under string headers and doubles as a
 * section indexer for fast scrolling. The GroupedListAdapter base calls create*View, create*Holder
 * and bind*View to inflate rows, cache their title views in holders and fill them. Group rows show
 * the header text in green, and child rows show the station name with its point count. The adapter
 * also listens to its own list's scroll state. It uses that state to show the fast-scroll thumb
 * only during flings and to decide how getPositionForSection maps a section to a list position.
 */
package melnelin;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ExpandableListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.model.MetroStation;

public class StationExpandableListAdapter extends
        GroupedListAdapter<String, GroupViewHolder2, MetroStation, ChildViewHolder> implements
        OnScrollListener, SectionIndexer {

    private ExpandableListView listView;
    /**
     * True only during a finger-driven scroll; a fling or idle state sets it false.
     */
    private boolean isScrolling = false;

    public StationExpandableListAdapter(Context context,
                                        ExpandableListView listView) {
        super(context);
        this.listView = listView;

        // Registers this adapter as the list's single scroll listener, replacing any listener set
        // before.
        listView.setOnScrollListener(this);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every station row can be selected, so child clicks reach the list's click listeners.
        return true;
    }

    @Override
    protected View createGroupView(final int groupPosition,
                                   final ViewGroup parent, final LayoutInflater layoutInflater) {

        return layoutInflater.inflate(R.layout.user_operation_report_list_group_view, parent, false);
    }

    @Override
    protected GroupViewHolder2 createGroupHolder(final int groupPosition,
                                              final View view, final ViewGroup parent, final String group) {
        GroupViewHolder2 holder = new GroupViewHolder2();
        holder.title = ((TextView) view
                .findViewById(R.id.groupTitleTextView));
        // Each new group header gets the green group color once, when its holder is created.
        holder.title.setTextColor(context.getResources().getColor(R.color.green_group));
        return holder;
    }

    @Override
    protected void bindGroupView(final int groupPosition, final View view,
                                 final GroupViewHolder2 holder, final String data) {
        // Reads the header text from the adapter by position rather than using the data argument.
        final String title = (String) getGroup(groupPosition);
        InputFieldBinder.setText(holder.title, title);
    }

    @Override
    protected View createChildView(final int groupPosition,
                                   final int childPosition, final ViewGroup parent,
                                   final LayoutInflater layoutInflater) {

        return layoutInflater
                .inflate(R.layout.list_row_img_arrow, parent, false);
    }

    @Override
    protected ChildViewHolder createChildHolder(final int groupPosition,
                                             final int childPosition, final View view, final ViewGroup parent,
                                             final MetroStation data) {
        ChildViewHolder holder = new ChildViewHolder();
        holder.title = ((TextView) view.findViewById(R.id.titleText));
        View iconView = view.findViewById(R.id.thumbnail_image);
        // Station rows hide the thumbnail from the shared row layout, so only the text shows.
        iconView.setVisibility(View.GONE);
        return holder;
    }

    @Override
    protected void bindChildView(final int groupPosition,
                                 final int childPosition, final View view,
                                 final ChildViewHolder holder, final MetroStation data) {
        MetroStation stationData = (MetroStation) this.getChild(groupPosition, childPosition);
        // Builds "name (count)", e.g. a station named Central with 3 points shows as "Central
        // (3)".
        StringBuffer buffer = new StringBuffer(stationData.getName());
        buffer.append(" (").append(stationData.getPointCount()).append(")");
        InputFieldBinder.setText(holder.title, buffer.toString());

    }


    /* OnScrollListener */
    @Override
    @TargetApi(VERSION_CODES.KITKAT)
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Set on every state change, so it reflects the most recent state only.
        isScrolling = (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);

        // Below KitKat the fast-scroll visibility is never changed here; on newer versions a fling
        // shows the thumb and idle hides it, while a touch scroll leaves it as it was.
        if (Build.VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
            switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_IDLE:
                    listView.setFastScrollAlwaysVisible(false);
                    break;
                case OnScrollListener.SCROLL_STATE_FLING:
                    listView.setFastScrollAlwaysVisible(true);
                    break;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }


    /* SectionIndexer */

    @Override
    public Object[] getSections() {
        return getGroups();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (isScrolling) {
            // while scrolling, return the section index unchanged
            return sectionIndex;
        } else {
            // Turns the group index into a flat list position, which depends on which groups are
            // expanded, e.g. with group 0 expanded over 4 stations, section 1 maps to flat
            // position 5.
            return listView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(sectionIndex));
        }
    }

    @Override
    public int getSectionForPosition(int flatPosition) {
        // Inverse of the above: the flat row's packed position gives its group, and a station row
        // maps to the group it sits under.
        long packedPosition = listView.getExpandableListPosition(flatPosition);
        return ExpandableListView.getPackedPositionGroup(packedPosition);
    }
}
