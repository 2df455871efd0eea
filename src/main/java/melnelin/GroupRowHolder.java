/*
 * Caches one list row's title and thumbnail views for ServiceGroupAdapter's row reuse.
 */
package melnelin;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupRowHolder
{
    TextView title;
    ImageView thumbnail;
}
