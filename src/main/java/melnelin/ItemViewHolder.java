package melnelin;

import android.view.View;
import android.view.ViewGroup;

/**
 * Views for a row that expands a detail view when its toggle view is tapped.
 */
public class ItemViewHolder {
    /**
     * Read by the selectable adapter to track which row is selected.
     */
    public int position;

    // should toggle this
    public View toggleView;

    // this is used to animate the container
    public ViewGroup detailContainer;

    // this will be shown
    public View detailView;
}
