/*
 * Holds the title view that StationExpandableListAdapter.createChildHolder finds in a station row.
 */
package melnelin;

import android.widget.TextView;

final class ChildViewHolder {
    TextView title;
}
