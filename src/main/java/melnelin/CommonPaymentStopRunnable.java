package melnelin;

import com.torrelio.ui.service.CommonPaymentActivity;

public class CommonPaymentStopRunnable implements Runnable {

    final CommonPaymentActivity activity;

    public CommonPaymentStopRunnable(CommonPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Holds the activity until run, then starts a fresh load of the payment by its id; the
        // helper's callback fills the form and hides the waiting view.
        CommonPaymentActivity.getDataHelper(activity).reload();
    }
}
