package melnelin;

import android.view.View;

import com.torrelio.ui.service.CashOutActivity;

public class CashOutClickListener implements View.OnClickListener {

    final CashOutActivity activity;

    public CashOutClickListener(CashOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Card info is read at click time, not at construction. The card is the MDM card, whose
        // payment reports back under cardRequestCode to the activity, so no callback is needed.
        PaymentNavigator.startCardPaymentWithCallback(activity, CashOutActivity.getCardInfo(activity), ResultHandler.NO_OP);
    }
}
