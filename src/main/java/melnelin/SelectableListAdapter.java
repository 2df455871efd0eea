/*
 * Expands one row's detail view at a time and also acts as the click listener for rows. A click
 * collapses the row if it is open. Otherwise it collapses the previously open row if that row is
 * on screen, records the new position, expands the new row inside its container and calls
 * onItemSelected. bindView hides every detail view except the selected one when rows are bound.
 */
package melnelin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public abstract class SelectableListAdapter<ItemType, ViewHolderType extends ItemViewHolder> extends BaseListAdapter<ItemType, ViewHolderType> implements View.OnClickListener {
    // -1 means no item is selected
    private int selectedPosition = -1;
    private ListView listView;

    public SelectableListAdapter(Context context, ListView listView) {
        super(context);
        this.listView = listView;
    }

    @Override
    protected void bindView(int position, View item, ViewGroup parent, ViewHolderType holder) {
        final boolean shouldExpand = selectedPosition == -1 ? false : selectedPosition == position;
        if (!shouldExpand) {
            holder.detailView.setVisibility(View.GONE);
        } else {
            holder.detailView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The clicked view must carry its holder as its tag, and views without one are ignored.
        // The comparison below uses holder.position, which this class reads but never assigns.
        final ViewHolderType holder = getHolder(view);
        if (holder == null) {
            return;
        }
        if (selectedPosition != -1) {
            if (selectedPosition == holder.position) {
                selectedPosition = -1;
                ViewAnimations.collapse(holder.detailView);
                return;
            } else {
                final int start = listView.getFirstVisiblePosition();
                final int end = listView.getLastVisiblePosition();
                // Only visible rows have child views; with first visible 10 and selected 12, the
                // open row is child 2. An off-screen open row is left as it is, and bindView hides
                // it on its next bind.
                if (start <= selectedPosition && selectedPosition <= end) {
                    final View item = listView.getChildAt(selectedPosition - start);
                    if (item != null) {
                        final ViewHolderType selectedHolder = getHolder(item);
                        if (selectedHolder != null) {
                            ViewAnimations.collapse(selectedHolder.detailView);
                        }
                    }
                }
            }
        }
        selectedPosition = holder.position;
        ViewAnimations.expandToTarget(holder.detailView, holder.toggleView, holder.detailContainer);
        onItemSelected(holder);
    }

    /**
     * Hook for subclasses, called after the new row starts expanding and never on a collapse.
     */
    protected void onItemSelected(ViewHolderType holder) {
    }
}
