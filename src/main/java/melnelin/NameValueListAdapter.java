/*
 * Fills the rows of a plain choice list: each row is inflated from a layout, wrapped in a
 * NameValueHolder and shown with the localized text of its NameValue item.
 */
package melnelin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.data.model.NameValue;

public class NameValueListAdapter extends BaseListAdapter<NameValue, NameValueHolder> {

    public NameValueListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        return inflater.inflate(R.layout.list_row_popup_choose, parent, false);
    }

    @Override
    protected NameValueHolder createHolder(int position, View view, ViewGroup parent) {
        return new NameValueHolder(view);
    }

    @Override
    protected void bindView(int position, View view, ViewGroup parent, NameValueHolder holder) {
        final NameValue item = getItem(position);
        // The item's value, not its name, is passed to localization as the key, so each row shows
        // translated text.
        holder.text.setText(
                LocalizationManager.getInstance().getLocalizedText(item.getValue()));
    }
}
