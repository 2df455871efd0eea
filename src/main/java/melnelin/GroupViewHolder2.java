/*
 * Holds the title view that StationExpandableListAdapter.createGroupHolder finds in a group
 * header.
 */
package melnelin;

import android.widget.TextView;

final class GroupViewHolder2 {
    TextView title;
}
