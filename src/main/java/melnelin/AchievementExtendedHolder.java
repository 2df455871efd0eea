/*
 * Extends the base achievement row holder with three more views, looked up after the base binding
 * so the base views and the click listener are already set.
 */
package melnelin;

import android.view.View;
import android.widget.TextView;

import com.torrelio.R;

class AchievementExtendedHolder extends AchievementHolder {
    public View arrowRight;
    public View infoContainer;
    public TextView totalView;

    @Override
    public AchievementHolder bind(View view, final View.OnClickListener listener) {
        super.bind(view, listener);
        arrowRight = view.findViewById(R.id.arrow_right);
        infoContainer = view.findViewById(R.id.achievement_info_container);
        totalView = (TextView) view.findViewById(R.id.achievement_total);
        return this;
    }
}
