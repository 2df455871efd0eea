/*
 * Request callback with no completion listener that, when requests start, tells the bonuses
 * activity to show its content through showContentOf.
 */
package melnelin;

import com.torrelio.ui.mdm.bonus.BonusesAndDiscountsActivity;

public class BonusesBackHandler extends RequestCallbackBase {
    final BonusesAndDiscountsActivity activity;

    public BonusesBackHandler(BonusesAndDiscountsActivity activity) {
        super(activity, null);
        this.activity = activity;
    }

    @Override
    public void onRequestsStarted() {
        BonusesAndDiscountsActivity.showContentOf(activity);
    }
}
