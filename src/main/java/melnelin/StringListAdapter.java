/*
 * Shows a list of strings, each in a white custom-font text view that is created on demand and
 * reused through convertView. setItems stores the given list itself and notifies observers, so
 * changes made to that list later appear only after another notify. Until setItems is called, the
 * count is 0.
 */
package melnelin;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrelio.ui.widgets.TextViewWithCustomFont;

import java.util.List;

public class StringListAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public StringListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public String getItemAt(int position) {
        // Throws if no list is set or the position is out of range; getCount covers the null case
        // for the list view.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // A new view gets the white background; recycled views keep the one they already have.
            v = new TextViewWithCustomFont(context);
            v.setBackgroundColor(Color.WHITE);
        }
        ((TextView) v).setText(getItemAt(position));
        return v;
    }

}
