package melnelin;

import android.view.View;

import com.torrelio.R;
import com.torrelio.ui.service.MultiStepPaymentActivity;

public class MultiStepConfirmNewClickListener implements View.OnClickListener {
    final MultiStepPaymentActivity activity;

    public MultiStepConfirmNewClickListener(MultiStepPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Starting a new payment needs confirmation; yes keeps the entered values and
        // cancels the current check.
        DialogHelper.showYesNoDialog(activity, MultiStepPaymentActivity.applyRequestId,
                R.string.attention, R.string.multi_step_confirm_new);
    }
}
