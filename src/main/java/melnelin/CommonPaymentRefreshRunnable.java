/*
 * When run, first makes the activity's content view visible and then re-initialises the screen
 * from its intent.
 */
package melnelin;

import com.torrelio.ui.service.CommonPaymentActivity;

public class CommonPaymentRefreshRunnable implements Runnable {

    final CommonPaymentActivity activity;

    public CommonPaymentRefreshRunnable(CommonPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UiUtils.setVisible(activity.contentView, true);
        activity.initFromIntent();
    }
}
