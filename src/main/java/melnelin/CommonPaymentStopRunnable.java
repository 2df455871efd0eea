package melnelin;

import com.torrelio.ui.service.CommonPaymentActivity;

public class CommonPaymentStopRunnable implements Runnable {

    final CommonPaymentActivity activity;

    public CommonPaymentStopRunnable(CommonPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Holds the activity until run, then stops its data helper.
        CommonPaymentActivity.getDataHelper(activity).stop();
    }
}
