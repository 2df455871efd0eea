/*
 * Text source for the bonus map screen whose getText returns the pin of the merchant info held by
 * the given activity.
 */
package melnelin;

import com.torrelio.ui.mdm.bonus.BonusMapActivity;

public class BonusMapTitleProvider extends DefaultTextSource {
    final BonusMapActivity activity;

    public BonusMapTitleProvider(BonusMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getText() {
        return BonusMapActivity.getMerchantInfo(activity).getPin();
    }
}
