/*
 * Resolves the cash-point screen's address in doInBackground and applies it in onPostExecute. With
 * no address, it clears the city and the metro list and disables the metro tab. With an address
 * that differs from the stored city, it requests the metro stations for that address.
 */
package melnelin;

import android.text.TextUtils;

import com.torrelio.ui.refill.map.CashPointActivity;
import com.torrelio.ui.refill.map.CashPointActivity.Visual;

public class CashPointLoadTask extends ExecutableTask
{
    final CashPointActivity activity;

    public CashPointLoadTask(CashPointActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return loadStation((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object object)
    {
        onStationLoaded((String) object);
    }

    protected String loadStation(Void... params)
    {
        return CashPointActivity.getResolvedAddress(activity);
    }

    protected void onStationLoaded(String station)
    {
        super.onPostExecute(station);

        CashPointActivity.setAddress(activity, station);
        // The address is read back through the activity, and null means none was resolved.
        if (CashPointActivity.getAddress(activity) == null)
        {
            CashPointActivity.setCity(activity, null);
            activity.createFragment(Visual.MetroList);
            CashPointActivity.getMetroFragment(activity).setStations(null);
            UiUtils.setEnabled(CashPointActivity.getMetroTabButton(activity), false);
        }
        else if(!TextUtils.equals(CashPointActivity.getAddress(activity), CashPointActivity.getCity(activity)))
        {
            activity.executeRequest(
                    RequestFactory.metroRequest(
                            CashPointActivity.getAddress(activity),
                            activity.dismissProgressOverlay(),
                            activity.isActionBarShowing()),
                    CashPointActivity.getMapCallbacks(activity));
        }
    }
}
