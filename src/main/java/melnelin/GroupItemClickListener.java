/*
 * Turns a row click in the group list into a group selection: the clicked ServiceGroup's target,
 * plus the adapter's operation and result listener, go to the adapter's select listener.
 */
package melnelin;

import android.view.View;
import android.widget.AdapterView;

class GroupItemClickListener implements AdapterView.OnItemClickListener
{
    final ServiceGroupAdapter adapter;

    GroupItemClickListener(final ServiceGroupAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The item is read from the list's own adapter, so the position is resolved against
        // whatever adapter the list currently holds.
        ServiceGroup item = (ServiceGroup)parent.getAdapter().getItem(position);
        adapter.selectListener.onGroupSelected(position, item.getTarget(), adapter.operation, adapter.resultListener);
    }
}
