/*
 * Shows every MenuItems constant in declaration order, one row each, with the entry's title and
 * icon. Count, item and id all come from MenuItems.values(), so position N is the Nth constant and
 * the id equals the position. Rows use one layout, and a recycled row is rebound in place.
 */
package melnelin;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.ui.help.HelpActivity.MenuItems;

public class HelpMenuAdapter extends BaseAdapter {
    private final Activity activity;
    private final LayoutInflater inflater;

    public HelpMenuAdapter(Activity activity, HelpItemClickListener listener) {
        this(activity);
    }

    private HelpMenuAdapter(Activity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return MenuItems.values().length;
    }

    @Override
    public Object getItem(int position) {
        // A position outside the constant range throws ArrayIndexOutOfBoundsException.
        return MenuItems.values()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the list view adds the row itself.
            convertView = inflater.inflate(R.layout.list_row_img_arrow, parent, false);
        }
        // The tag is overwritten with the current position each time a recycled row is rebound.
        convertView.setTag(position);

        MenuItems menuItems = (MenuItems) getItem(position);

        ImageView ivHelpIcon = (ImageView) convertView.findViewById(R.id.thumbnail_image);
        TextView tvHelpItemName = (TextView) convertView.findViewById(R.id.titleText);

        tvHelpItemName.setText(menuItems.getTextResId());
        ivHelpIcon.setImageResource(menuItems.getIconResId());

        return convertView;
    }
}
