/*
 * Extends the base achievement holder for FRIENDS rows with a share container, the promo code text
 * and a share button. bind must run on an inflated friend row before any field is used. It wires
 * both the code text and the share button to the given click listener.
 */
package melnelin;

import android.view.View;
import android.widget.TextView;

import com.torrelio.R;

class FriendViewHolder extends AchievementHolder {

    public View shareContainer;

    public TextView codeView;

    public View shareButton;

    @Override
    public AchievementHolder bind(View view, View.OnClickListener actions) {
        super.bind(view, actions);

        shareContainer = view.findViewById(R.id.achievement_share_container);
        codeView = (TextView) view.findViewById(R.id.achievement_code);
        codeView.setOnClickListener(actions);
        shareButton = view.findViewById(R.id.achievement_share);
        shareButton.setOnClickListener(actions);

        return this;
    }

    /**
     * true shows the claim button and hides the progress count; false does the reverse.
     */
    public void setShareVisible(boolean newAchievement) {
        UiUtils.setVisible(getMoneyButton, newAchievement);
        UiUtils.setVisible(progressCountView, !newAchievement);
    }
}
