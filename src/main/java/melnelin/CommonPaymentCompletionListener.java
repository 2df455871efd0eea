/*
 * When validity becomes true, calls isPaymentAllowed on the activity and discards its result; when
 * it becomes false, nothing happens.
 */
package melnelin;

import com.torrelio.ui.service.CommonPaymentActivity;

public class CommonPaymentCompletionListener implements ValidityCallback {

    final CommonPaymentActivity activity;

    public CommonPaymentCompletionListener(CommonPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValidityChanged(boolean valid) {
        if (valid) {
            CommonPaymentActivity.isPaymentAllowed(activity);
        }
    }
}
