/*
 * Fills the rows of an operator choice list from ServiceInfo items: each row is inflated, its
 * views are cached in an OperatorHolder, and it gets a localized label and the service's icon.
 */
package melnelin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.bundleddata.images.PresetIconManager.PresetIconType;
import com.torrelio.data.model.ServiceInfo;

public class OperatorListAdapter extends BaseListAdapter<ServiceInfo, OperatorHolder> {

    public OperatorListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        return inflater.inflate(R.layout.list_row_popup_choose_operator, parent, false);
    }

    @Override
    protected OperatorHolder createHolder(int position, View view, ViewGroup parent) {
        return new OperatorHolder(view);
    }

    @Override
    protected void bindView(int position, View view, ViewGroup parent, OperatorHolder holder) {
        final ServiceInfo item = getItem(position);
        // The label comes from the localized item value, as in the plain choice list.
        holder.text.setText(LocalizationManager.getInstance().getLocalizedText(item.getValue()));
        // The icon is set by ServiceReportHelper with the HOME_PAGE preset type rather than loaded
        // here.
        ServiceReportHelper.showServiceIcon(item, holder.image, PresetIconType.HOME_PAGE);
    }
}
