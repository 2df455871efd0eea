/*
 * Adapter for ListScreen fields over name-value items. It supplies the row layout, a ListRowHolder
 * per row, and the row binding. The item's value is the title, and the extra value of an
 * InputFieldListValues item is the description. The item's name decides whether the row is enabled
 * and whether its arrow shows.
 */
package melnelin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.data.model.InputFieldListValues;
import com.torrelio.data.model.NameValue;

public class ListScreenAdapter<T extends NameValue> extends BaseListAdapter {
    @Override
    protected void bindView(final int position, final View convertView, final ViewGroup parent, final Object holder) {
        bindRow(position, convertView, parent, (ListRowHolder) holder);
    }

    @Override
    protected Object createHolder(final int position, final View convertView, final ViewGroup parent) {
        return createRowHolder(position, convertView, parent);
    }

    public ListScreenAdapter(final Context context) {
        super(context);
    }

    @Override
    protected View createView(final int position, final ViewGroup parent) {
        return inflater.inflate(R.layout.list_row_input_screen_list, parent, false);
    }

    protected ListRowHolder createRowHolder(final int position, final View convertView, final ViewGroup parent) {
        return new ListRowHolder(convertView);
    }

    @Override
    public boolean isEnabled(final int position) {
        // An empty or null name disables the row, since TextUtils.isEmpty treats both alike.
        return !TextUtils.isEmpty(((NameValue) getItem(position)).getName());
    }

    protected void bindRow(final int position, final View convertView, final ViewGroup parent, final ListRowHolder holder) {
        NameValue nameValue = (NameValue) getItem(position);

        UiUtils.setTextOrHide(holder.titleView, nameValue.getValue());
        if (nameValue instanceof InputFieldListValues) {
            UiUtils.setTextOrHide(holder.descriptionView, ((InputFieldListValues) nameValue).getExtraValue());
        } else {
            // Items of other types pass null for the description.
            UiUtils.setTextOrHide(holder.descriptionView, (CharSequence) null);
        }
        // The arrow is shown only for items that have a name, matching isEnabled.
        if (TextUtils.isEmpty(nameValue.getName())) {
            UiUtils.setVisible(holder.arrowView, false);
        } else {
            UiUtils.setVisible(holder.arrowView, true);
        }
    }

}
