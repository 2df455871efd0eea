/*
 * Click handler that closes the SMS activity by calling finish() on it.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.favoritepayments.AutoPaymentSmsActivity;

public class SmsFinishClickListener implements View.OnClickListener {

    final AutoPaymentSmsActivity activity;

    public SmsFinishClickListener(AutoPaymentSmsActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
