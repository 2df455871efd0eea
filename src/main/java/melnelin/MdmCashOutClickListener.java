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
        // Cash-out info is read at click time, so the current activity state is used.
        PaymentNavigator.launchMdmCashOut(activity, activity.getCashOutInfo());
    }
}
