package melnelin;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrelio.R;
import com.torrelio.bundleddata.images.ServiceGroupImages;
import com.torrelio.ui.service.GroupListActivity;
import com.torrelio.ui.service.Operation;

import java.util.ArrayList;
import java.util.Collection;

/**
 * List adapter for service groups. setItems replaces the whole list and toggles the empty view,
 * and compact mode limits the visible rows to five. Each row shows the group's localized
 * description and an image: the remote picture URL loaded by Glide with the bundled icon as
 * placeholder, or the bundled icon alone. attachTo wires row clicks to GroupItemClickListener,
 * which reports the group to the select listener with this adapter's operation and shared result
 * listener.
 */
public class ServiceGroupAdapter extends BaseAdapter
{
    final GroupSelectListener selectListener;
    private final ArrayList<ServiceGroup> items;
    private final LayoutInflater inflater;
    private final View emptyView;
    final Operation operation;
    /**
     * One GroupListResultListener per adapter, passed with every selection so a returning result
     * can finish the activity.
     */
    final ResultHandler resultListener;
    final GroupListActivity activity;
    /**
     * Starts false; ServiceSearchController sets it from the footer toggle's state.
     */
    private boolean compact;

    ServiceGroupAdapter(final GroupListActivity activity, final View emptyView, final Operation operation, GroupSelectListener listener)
    {
        this.emptyView = emptyView;
        this.operation = operation;
        this.selectListener = listener;
        this.items = new ArrayList<>();
        this.activity = activity;
        this.inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resultListener = new GroupListResultListener(this);
    }

    void setItems(Collection<ServiceGroup> serviceGroups)
    {
        // Cleared before copying so the adapter keeps its own list; a null or empty collection
        // leaves it empty.
        this.items.clear();
        boolean hasItems = !CollectionUtils.isEmpty(serviceGroups);
        if (hasItems)
            this.items.addAll(serviceGroups);
        UiUtils.setVisible(emptyView, !hasItems);
        notifyDataSetChanged();
    }

    public void setCompact(boolean compact)
    {
        this.compact = compact;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        int allItems = items.size();
        // Example: with 12 groups, compact mode reports 5 rows and the other 7 stay in items; with
        // 3 groups it reports 3.
        return compact ? Math.min(allItems, 5) : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so a group's id changes whenever its position does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ServiceGroup group = (ServiceGroup)getItem(position);

        // New rows are inflated once and tagged with a holder; recycled rows reuse the holder from
        // their tag.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.list_row_img_arrow, parent, false);

            GroupRowHolder holder = new GroupRowHolder();
            holder.title = (TextView)convertView.findViewById(R.id.titleText);
            holder.thumbnail = (ImageView)convertView.findViewById(R.id.thumbnail_image);

            convertView.setTag(holder);
        }

        // Getting holder from view
        GroupRowHolder holder = (GroupRowHolder)convertView.getTag();

        // Cancels any image load still pending for a recycled row, so an earlier group's picture
        // cannot land on this row.
        Glide.clear(holder.thumbnail);
        // Setting service group name and image
        String logoImage = group.getPictureUrl();
        // The bundled icon is resolved for every row because it serves both as the placeholder and
        // as the fallback image.
        final int localImageId = ServiceGroupImages.safeValueOf(group.getPicture()).getIcon();

        // A null or empty picture URL skips Glide and shows the bundled icon.
        if (!TextUtils.isEmpty(logoImage))
        {
            Glide.with(holder.thumbnail.getContext())
                    .load(logoImage)
                    .asBitmap()
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(localImageId)
                    .into(holder.thumbnail);
        }
        else
            InputFieldBinder.setImageResource(holder.thumbnail, localImageId);

        holder.title.setText(LocalizationManager.getInstance().getLocalizedText(group.getDescription()));

        return convertView;
    }

    public void attachTo(ListView listView)
    {
        listView.setOnItemClickListener(new GroupItemClickListener(this));
    }
}
