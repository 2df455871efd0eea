/*
 * Click handler for the refill screen's cash-card option: it logs an analytics event, then starts
 * the phone payment flow with a null string argument.
 */
package melnelin;

import android.app.Activity;
import android.view.View;

import com.torrelio.R;
import com.torrelio.ui.refill.RefillActivity;

public class RefillCashCardClickListener implements View.OnClickListener
{
    final RefillActivity activity;

    public RefillCashCardClickListener(RefillActivity refillActivity)
    {
        activity = refillActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.trackEvent(R.string.analytics_group_refill, R.string.analytics_event_refill_cash_card);
        PaymentNavigator.startPhonePayment((Activity) activity, (String) null);
    }
}
