/*
 * Caches the views of one achievement row so an adapter can fill them without repeated lookups,
 * and gives the shared click listener to the get-money button.
 */
package melnelin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelio.R;

abstract class AchievementHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView descriptionView;
    public TextView amountView;
    public TextView progressCountView;
    public TextView getMoneyButton;

    /**
     * Returns this so the call can be chained. The row layout must contain every looked-up id; a
     * missing get-money view makes setOnClickListener throw.
     */
    public AchievementHolder bind(View view, final View.OnClickListener listener) {
        iconView = (ImageView) view.findViewById(R.id.icon);
        titleView = (TextView) view.findViewById(R.id.achievement_title);
        descriptionView = (TextView) view.findViewById(R.id.achievement_descr);
        amountView = (TextView) view.findViewById(R.id.achievement_amount);
        progressCountView = (TextView) view.findViewById(R.id.achievement_progress_count);
        getMoneyButton = (TextView) view.findViewById(R.id.achievement_get_money);
        getMoneyButton.setOnClickListener(listener);
        return this;
    }
}
