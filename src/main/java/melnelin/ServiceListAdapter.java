/*
 * Adapter for a list of services. It copies the given services into its own list and shows an
 * empty view when there are none. Each row gets a localized name, an icon and, while a filter text
 * is set, the keyword that matched it. A listener attached to the ListView reports the tapped
 * service's target to the callback.
 */
package melnelin;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.bundleddata.images.PresetIconManager;
import com.torrelio.data.model.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class ServiceListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<ServiceInfo> items;
    private final View emptyView;
    /**
     * One listener is shared per adapter; attachToListView installs it, and it reads the row
     * position that getView stores in each holder.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new ServiceListItemClickListener(this);
    final ServiceTargetSelectCallback listener;
    private String filterText;

    public ServiceListAdapter(final Activity context, final View emptyView, final ServiceTargetSelectCallback listener) {
        this.emptyView = emptyView;
        this.listener = listener;
        items = new ArrayList<ServiceInfo>();
        inflater = context.getLayoutInflater();
    }

    public void setItems(final List<ServiceInfo> items) {
        // An empty filter text hides all keyword lines.
        updateItems(items, "");
    }

    void updateItems(final List<ServiceInfo> items, final String filterText) {
        this.filterText = filterText;
        // The old contents are dropped before copying, so the adapter never mixes two result sets.
        this.items.clear();

        final boolean hasItems = !CollectionUtils.isEmpty(items);
        if (hasItems) {
            this.items.addAll(items);
        }

        // The empty view's visibility is set from the inverse of hasItems.
        UiUtils.setVisible(emptyView, !hasItems);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_row_img_arrow, null);

            final ServiceRowHolder holder = new ServiceRowHolder();
            holder.title = (TextView) convertView.findViewById(R.id.titleText);
            holder.description = (TextView) convertView.findViewById(R.id.descriptionText);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail_image);

            convertView.setTag(holder);
        }

        ServiceRowHolder holder = (ServiceRowHolder) convertView.getTag();

        ServiceInfo serviceInfo = items.get(position);

        holder.title.setText(LocalizationManager.getInstance().getLocalizedText(serviceInfo.getName()));
        // The position is recorded so the click listener can find the service for this row.
        holder.position = position;
        final String matchingKeyword;
        // A null keyword, or no filter at all, hides the description line.
        if (TextUtils.isEmpty(filterText)) {
            matchingKeyword = null;
        } else {
            matchingKeyword = serviceInfo.getMatchingKeyword(filterText);
        }
        if (matchingKeyword != null) {
            holder.description.setText(matchingKeyword);
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }

        ServiceReportHelper.showServiceIcon(serviceInfo, holder.thumbnail, PresetIconManager.PresetIconType.HOME_PAGE);

        return convertView;
    }

    public void attachToListView(final ListView listView) {
        listView.setOnItemClickListener(itemClickListener);
    }
}
