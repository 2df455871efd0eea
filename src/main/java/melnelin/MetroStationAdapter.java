/*
 * List adapter for metro station points, reusing one row holder per view through BaseListAdapter's
 * create and bind hooks. Each row shows the station name with a formatted distance as the title
 * and the address below it.
 */
package melnelin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.model.MetroStationPoint;

public class MetroStationAdapter extends BaseListAdapter {
    private Context context;

    @Override
    protected void bindView(int i, View view, ViewGroup viewgroup, Object obj) {
        bindHolder(i, view, viewgroup, (ViewHolder) obj);
    }

    @Override
    protected Object createHolder(int i, View view, ViewGroup viewgroup) {
        return createViewHolder(i, view, viewgroup);
    }

    public MetroStationAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View createView(int i, ViewGroup viewgroup) {
        // Inflates without a parent, so the row's layout params come from the list when it is
        // attached.
        return inflater.inflate(R.layout.list_row_descr_arrow, null, false);
    }

    protected ViewHolder createViewHolder(int i, View view, ViewGroup viewgroup) {
        ViewHolder viewholder = new ViewHolder();
        viewholder.title = (TextView) view.findViewById(R.id.title);
        viewholder.description = (TextView) view.findViewById(R.id.description);
        return viewholder;
    }

    protected void bindHolder(int i, View view, ViewGroup viewgroup, ViewHolder viewholder) {
        // The getOrder value is used as the distance in meters.
        MetroStationPoint item = (MetroStationPoint) getItem(i);
        StringBuilder builder = new StringBuilder(item.getName());
        builder.append(' ');
        int distance = item.getOrder();

        // Example: 1500 is shown as 1.5 through the kilometers string; exactly 1000 or less, e.g.
        // 800, uses the meters string with the whole number.
        if (distance > 1000) {
            float f = distance / 1000f;
            builder.append(String.format(context.getResources().getString(R.string.refill_metro_distance_kilometers), new Object[]{Float.valueOf(f)}));
        } else if (distance != 0) {
            builder.append(String.format(context.getResources().getString(R.string.refill_metro_distance_meters), new Object[]{Integer.valueOf(distance)}));
        }

        viewholder.title.setText(builder.toString());
        viewholder.description.setText(item.getAddress());
    }
}
