/*
 * Caches the title, description and arrow views of a list row, and hides the row's thumbnail once,
 * when the holder is created.
 */
package melnelin;

import android.view.View;
import android.widget.TextView;

import com.torrelio.R;

class ListRowHolder {
    TextView titleView;
    TextView descriptionView;
    View arrowView;

    public ListRowHolder(final View view) {
        titleView = (TextView) view.findViewById(R.id.title);
        descriptionView = (TextView) view.findViewById(R.id.description);
        arrowView = view.findViewById(R.id.arrow_right);
        UiUtils.setVisible(view.findViewById(R.id.thumbnail_image), false);
    }
}
