/*
 * Switches the cash-point screen to the metro list when it isn't already showing: it pops a
 * back-stack entry only when one exists and the add-to-back-stack flag is set, then clears the
 * flag.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.refill.map.CashPointActivity;

public class MetroTabClickListener implements View.OnClickListener
{
    final CashPointActivity activity;

    public MetroTabClickListener(CashPointActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if (CashPointActivity.getCurrentVisual(activity) != CashPointActivity.Visual.MetroList)
        {
            if (CashPointActivity.getFragmentManagerOf(activity).getBackStackEntryCount() > 0
                    && CashPointActivity.isAddToBackStack(activity))
            {
                // popBackStack is queued rather than run at once, unlike the popBackStackImmediate
                // call in CashPointRefillListener.
                CashPointActivity.getFragmentManagerOf(activity).popBackStack();
            }

            CashPointActivity.setAddToBackStack(activity, false);
            CashPointActivity.requestVisual(activity, CashPointActivity.Visual.MetroList);
        }
    }
}
