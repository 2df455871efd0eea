/*
 * Row view holder for MetroStationAdapter, created once per row and reused on each bind.
 */
package melnelin;

import android.widget.TextView;

final class ViewHolder {
	TextView description;
	TextView title;
}
