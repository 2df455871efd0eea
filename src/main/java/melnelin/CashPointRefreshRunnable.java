/*
 * Invokes the metro tab's click handler with a null view, which has the same effect as tapping the
 * metro tab.
 */
package melnelin;

import com.torrelio.ui.refill.map.CashPointActivity;

public class CashPointRefreshRunnable implements Runnable
{
    final CashPointActivity activity;

    public CashPointRefreshRunnable(CashPointActivity cashPointActivity)
    {
        activity = cashPointActivity;
    }

    @Override
    public void run()
    {
        CashPointActivity.getMetroTabClickListener(activity).onClick(null);
    }
}
