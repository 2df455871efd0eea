/*
 * Click handler for the refill screen's cash-map option: it logs an analytics event, then opens
 * the cash-point map screen.
 */
package melnelin;

import android.view.View;

import com.torrelio.R;
import com.torrelio.ui.refill.RefillActivity;
import com.torrelio.ui.refill.map.CashPointActivity;

public class RefillCashMapClickListener implements View.OnClickListener
{
    final RefillActivity activity;

    public RefillCashMapClickListener(RefillActivity refillActivity)
    {
        activity = refillActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.trackEvent(R.string.analytics_group_refill, R.string.analytics_event_refill_cash_map);
        UiUtils.startActivity(activity, CashPointActivity.class);
    }
}
