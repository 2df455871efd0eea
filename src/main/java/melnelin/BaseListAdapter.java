/*
 * Keeps its own copy of the items and builds rows by recycling them. getView reuses a passed-in
 * row unless it is null or a subclass asks to recreate it, stores a new holder in a new row's tag,
 * and then always binds. Subclasses supply the create, holder and bind steps, and setItems
 * replaces the data and refreshes the list.
 */
package melnelin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<ItemType, ItemViewHolder> extends BaseAdapter {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected final List<ItemType> items = new ArrayList<ItemType>();

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    protected Context getContext() {
        return context;
    }

    protected LayoutInflater getInflater() {
        return inflater;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ItemType getItem(int position) {
        // A position at or past the end yields null instead of throwing; a negative position still
        // reaches get and throws.
        return (items != null && items.size() > position) ? items.get(position) : null;

    }

    public List<ItemType> getItems() {
        // Returns the live internal list, so direct edits are not shown until notifyDataSetChanged
        // is called.
        return items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View item, ViewGroup parent) {
        // A recycled row keeps its old holder. The bind step runs every time so the row shows the
        // data for its current position.
        if (needsNewView(position, item, parent)) {
            item = createView(position, parent);
            item.setTag(createHolder(position, item, parent));
        }
        bindView(position, item, parent, getHolder(item));
        return item;
    }

    protected boolean needsNewView(int position, View item, ViewGroup parent) {
        return item == null || shouldRecreate(position, item, parent);
    }

    /**
     * Override this to check if you need to recreate the view for some other reasons than the new item is null
     */
    protected boolean shouldRecreate(int position, View item, ViewGroup parent) {
        return false;
    }

    protected abstract View createView(int position, ViewGroup parent);

    protected abstract void bindView(int position, View item, ViewGroup parent, ItemViewHolder holder);

    protected abstract ItemViewHolder createHolder(int position, View item, ViewGroup parent);

    public ItemViewHolder getHolder(View convertView) {
        // Rows not built by getView have no tag and yield null.
        if (convertView == null || convertView.getTag() == null)
            return null;
        return (ItemViewHolder) convertView.getTag();
    }

    public void setItems(List<ItemType> items) {
        // The list is cleared first, so an empty argument leaves the adapter empty. The elements
        // are copied into the adapter's own list, so later edits to the argument list do not reach
        // it.
        this.items.clear();
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }
}
