/*
 * Opens metro details when a station is picked: it marks the change for the back stack, switches
 * the visual and gives the fragment the points stored under that station.
 */
package melnelin;

import com.torrelio.ui.refill.map.CashPointActivity;

import java.util.Collection;

public class CashPointMetroListener implements StringCallback
{
    final CashPointActivity activity;

    public CashPointMetroListener(CashPointActivity cashPointActivity)
    {
        activity = cashPointActivity;
    }

    @Override
    public void onResult(String station)
    {
        CashPointActivity.setAddToBackStack(activity, true);
        CashPointActivity.requestVisual(activity, CashPointActivity.Visual.MetroDetails);
        CashPointActivity.getMetroDetailsFragment(activity).setPointsNearMetro(
                (Collection) CashPointActivity.getMetroStations(activity).get(station));
    }
}
