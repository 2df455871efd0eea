/*
 * Shows a picked refill point: it passes the point to the activity, pops the top back-stack entry
 * if there is one and returns to the map visual.
 */
package melnelin;

import com.torrelio.data.model.PointRefill;
import com.torrelio.ui.refill.map.CashPointActivity;

public class CashPointRefillListener implements PointRefillCallback
{
    final CashPointActivity activity;

    public CashPointRefillListener(CashPointActivity cashPointActivity)
    {
        activity = cashPointActivity;
    }

    @Override
    public void onPointRefill(PointRefill refill)
    {
        activity.showRefillPoint(refill);
        if (CashPointActivity.getFragmentManagerOf(activity).getBackStackEntryCount() > 0)
        {
            // popBackStackImmediate finishes the pop before requestVisual runs.
            CashPointActivity.getFragmentManagerOf(activity).popBackStackImmediate();
        }
        CashPointActivity.requestVisual(activity, CashPointActivity.Visual.GoogleMaps);
    }
}
