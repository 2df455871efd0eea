/*
 * Lets at most one row show its secondary view. selectedPosition records that row, and each
 * holder's visible flag tracks its own expanded state. toggleItem expands a tapped row with an
 * animation, collapses it if it was already open, and collapses the previously open row when that
 * row is on screen. bindView keeps recycled rows consistent with selectedPosition.
 */
package melnelin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Support for checkable lists
 */
public abstract class CheckableListAdapter<ItemType, ItemViewHolder extends ViewPair> extends BaseListAdapter<ItemType, ItemViewHolder> {
    // -1 means no item is selected
    protected int selectedPosition = -1;
    protected final ListView listView;

    public CheckableListAdapter(Context context, ListView listView) {
        super(context);
        this.listView = listView;
    }

    @Override
    protected void bindView(int position, View item, ViewGroup parent, ItemViewHolder holder) {
        // Recorded here so toggleItem can compare the tapped row with the selected position.
        holder.position = position;
        // A recycled holder can still be flagged visible from the row it showed before. The middle
        // branch clears that flag and hides the view unless the holder is now at the selected
        // position.
        if (!holder.visible) {
            UiUtils.setVisible(holder.secondaryView, false);
        } else if (selectedPosition != holder.position) {
            holder.visible = false;
            UiUtils.setVisible(holder.secondaryView, false);
        } else {
            UiUtils.setVisible(holder.secondaryView, true);
        }
    }

    public void toggleItem(View item) {
        final ViewPair holder = (ViewPair) item.getTag();
        if (holder == null) {
            return;
        }

        if (selectedPosition != -1) {
            if (selectedPosition == holder.position) {
                selectedPosition = -1;
                holder.visible = false;
                ViewAnimations.collapse(holder.secondaryView);
                return;
            } else {
                final int start = listView.getFirstVisiblePosition();
                final int end = listView.getLastVisiblePosition();
                // Only on-screen rows have a child view; with first visible 10 and selected 12,
                // the open row is child 2. An off-screen open row is not animated, and bindView
                // hides it on its next bind.
                if (start <= selectedPosition && selectedPosition <= end) {
                    final View selectedItem = listView.getChildAt(selectedPosition - start);
                    if (selectedItem != null) {
                        final ViewPair selectedHolder = (ViewPair) getHolder(selectedItem);
                        if (selectedHolder != null) {
                            selectedHolder.visible = false;
                            ViewAnimations.collapse(selectedHolder.secondaryView);
                        }
                    }
                }
            }
        }
        // The new position is recorded before expanding, so a later bind of this row keeps it
        // open.
        selectedPosition = holder.position;
        holder.visible = true;
        ViewAnimations.expandToTarget(holder.secondaryView, item, listView);
    }
}
