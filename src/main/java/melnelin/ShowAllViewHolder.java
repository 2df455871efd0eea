/*
 * Row holder for the show/hide empty groups button; binding only sets the title text, which
 * carries the button label.
 */
package melnelin;

import android.view.View;

class ShowAllViewHolder extends BaseGroupHolder {

    final ReportsAdapter adapter3;

    ShowAllViewHolder(final ReportsAdapter adapter, final View layout) {
        super(adapter, layout, false);
        adapter3 = adapter;
    }

    @Override
    public void bindItem(GroupItem item, int position) {
        titleView.setText(item.getTitle());
    }
}
