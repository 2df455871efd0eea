/*
 * Closes the favorite-free balance widget configuration screen: when the completion callback
 * fires, it calls finish on the activity passed in at construction.
 */
package melnelin;

import com.torrelio.appwidgets.balance.BalanceAppWidgetConfigureActivity;

public class BalanceConfigureFinisher implements OnCompleteListener {
    final BalanceAppWidgetConfigureActivity activity;

    public BalanceConfigureFinisher(BalanceAppWidgetConfigureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        this.activity.finish();
    }
}
