/*
 * Switches the cash-point screen to the map when it isn't already showing: it pops a back-stack
 * entry only when the add-to-back-stack flag is set, clears the flag, reloads the refill points
 * and requests the GoogleMaps visual.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.refill.map.CashPointActivity;

public class GoogleMapsTabClickListener implements View.OnClickListener
{
    final CashPointActivity activity;

    public GoogleMapsTabClickListener(CashPointActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onClick(View view)
    {
        if (CashPointActivity.getCurrentVisual(activity) != CashPointActivity.Visual.GoogleMaps)
        {
            // Entries pushed while the flag was false are left on the stack.
            if (CashPointActivity.getFragmentManagerOf(activity).getBackStackEntryCount() > 0
                    && CashPointActivity.isAddToBackStack(activity))
            {
                CashPointActivity.getFragmentManagerOf(activity).popBackStack();
            }
            CashPointActivity.setAddToBackStack(activity, false);
            activity.showRefillPoints();
            CashPointActivity.requestVisual(activity, CashPointActivity.Visual.GoogleMaps);
        }
    }
}
