/*
 * Row view holder for bonus merchants that looks up the icon, title, description and distance
 * views once by id and exposes them through static getters, along with the row's list position.
 */
package melnelin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelio.R;

public class BonusMerchantViewHolder {
    private ImageView icon;
    private TextView title;
    private TextView description;
    private TextView distance;
    /**
     * Index into the fragment's merchant list; BonusMerchantClickListener reads it from the holder
     * stored as the row's tag.
     */
    int position;

    /**
     * The marker argument is ignored; this constructor only forwards to the private one that finds
     * the views.
     */
    public BonusMerchantViewHolder(View view, BonusesAccessMarker marker) {
        this(view);
    }

    public static int setPosition(BonusMerchantViewHolder holder, int position) {
        holder.position = position;
        return position;
    }

    public static TextView getTitle(BonusMerchantViewHolder holder) {
        return holder.title;
    }

    public static TextView getDescription(BonusMerchantViewHolder holder) {
        return holder.description;
    }

    public static TextView getDistance(BonusMerchantViewHolder holder) {
        return holder.distance;
    }

    public static ImageView getIcon(BonusMerchantViewHolder holder) {
        return holder.icon;
    }

    private BonusMerchantViewHolder(View view) {
        icon = (ImageView) view.findViewById(R.id.icon);
        title = (TextView) view.findViewById(R.id.title);
        description = (TextView) view.findViewById(R.id.description);
        distance = (TextView) view.findViewById(R.id.distance);
    }
}
