/*
 * Row view cache for ServiceListAdapter, plus the position last bound.
 */
package melnelin;

import android.widget.ImageView;
import android.widget.TextView;

final class ServiceRowHolder {
    TextView title;
    TextView description;
    ImageView thumbnail;
    int position;
}
