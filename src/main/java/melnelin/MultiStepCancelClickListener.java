package melnelin;

import android.view.View;

import com.torrelio.R;
import com.torrelio.ui.service.MultiStepPaymentActivity;

public class MultiStepCancelClickListener implements View.OnClickListener {
    final MultiStepPaymentActivity activity;

    public MultiStepCancelClickListener(MultiStepPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cancelling needs confirmation: a yes/no dialog with the cancel text is shown, under the
        // forced-cancel request code.
        DialogHelper.showYesNoDialog(activity, MultiStepPaymentActivity.forcedRetryRequestId, R.string.attention, R.string.multi_step_confirm_cancel);
    }
}
