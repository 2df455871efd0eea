package melnelin;

import android.view.View;

import com.torrelio.ui.service.MdmCashOutActivity;

public class MdmCashOutClickListener implements View.OnClickListener
{
    final MdmCashOutActivity activity;

    public MdmCashOutClickListener(MdmCashOutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The wallet is topped up from the card being cashed out; the result comes back under
        // phoneRequestCode, which closes the activity.
        PaymentNavigator.startPhonePayment(activity, activity.getCashOutAccount());
    }
}
