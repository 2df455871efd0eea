package melnelin;

import android.view.View;
import android.widget.AdapterView;

import com.torrelio.data.model.ServiceInfo;

/**
 * Reports a tapped service row to the adapter's callback. The service is looked up by the position
 * stored in the row's holder, while the callback receives the click position; nothing happens when
 * the adapter has no callback.
 */
class ServiceListItemClickListener implements AdapterView.OnItemClickListener {
    final ServiceListAdapter adapter;

    ServiceListItemClickListener(final ServiceListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
        if (adapter.listener != null) {
            ServiceRowHolder holder = (ServiceRowHolder) v.getTag();
            ServiceInfo serviceInfo = (ServiceInfo) adapter.getItem(holder.position);
            adapter.listener.onTargetSelected(position, serviceInfo.getTarget());
        }
    }
}
