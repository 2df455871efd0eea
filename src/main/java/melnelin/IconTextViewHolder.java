/*
 * View holder that finds an icon view and a text view by id once and exposes them through static
 * getters; the public constructor ignores its marker argument.
 */
package melnelin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelio.R;

public class IconTextViewHolder {
    private ImageView icon;
    private TextView text;

    public IconTextViewHolder(View view, BonusesAccessMarker marker) {
        this(view);
    }

    public static TextView getText(IconTextViewHolder holder) {
        return holder.text;
    }

    public static ImageView getIcon(IconTextViewHolder holder) {
        return holder.icon;
    }

    private IconTextViewHolder(View view) {
        icon = (ImageView) view.findViewById(R.id.icon);
        text = (TextView) view.findViewById(R.id.text);
    }
}
