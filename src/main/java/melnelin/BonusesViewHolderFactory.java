package melnelin;

import android.view.View;

import com.torrelio.R;
import com.torrelio.ui.mdm.bonus.BonusesFragment;

/**
 * Click on the bonus plus info view of the bonuses screen: explains the bonus plus offers in an
 * information dialog over the fragment's activity.
 */
public class BonusesViewHolderFactory implements View.OnClickListener {
    final BonusesFragment fragment;

    public BonusesViewHolderFactory(BonusesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The text is looked up in the localized messages under the resource's name, with the
        // resource's own text as the fallback. A detached fragment has no activity: the click is
        // dropped then.
        if (fragment.getParentActivity() != null) {
            DialogHelper.showInfoDialogText(fragment.getParentActivity(), fragment.getString(R.string.information),
                    LocalizationManager.getInstance().getTextForResource(R.string.mdm_bonus_plus_info_text), true);
        }
    }
}
