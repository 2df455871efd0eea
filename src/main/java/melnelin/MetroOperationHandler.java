/*
 * Handles metro station responses for the cash-point activity. A successful response is applied
 * only if its selected point equals the activity's current address. In that case the city is set,
 * the metro list fragment is created, and the station-to-points map is rebuilt. The fragment then
 * gets the stations, and the metro tab is enabled only when there are any. A response for another
 * address triggers updateMetro instead. Failures and server errors are handled as in the geo
 * handler.
 */
package melnelin;

import android.os.Bundle;
import android.text.TextUtils;

import com.torrelio.R;
import com.torrelio.data.model.MetroStation;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.model.RenewalPoints;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.protocol.ResponseCode;
import com.torrelio.ui.refill.map.CashPointActivity;

import java.util.Collection;

public class MetroOperationHandler extends BaseRequestHandler {
    final CashPointActivity activity;

    public MetroOperationHandler(CashPointActivity activity) {
        super(activity, RequestType.MetroOperation);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(Request request, Bundle bundle) {
        OperationResult result = (OperationResult) bundle.getParcelable("com.torrelio.data.extras.operationResult");
        // The cast is unchecked; points is read only after the success check.
        RenewalPoints points = (RenewalPoints) result;
        if (isResultOk(result, new ResponseCode[0])) {
            switch (request.getType()) {
            case MetroOperation:
                String s = points.getSelectedPoint();
                // TextUtils.equals is null-safe: a null selected point matches only a null
                // address.
                if (TextUtils.equals(s, CashPointActivity.getAddress(activity))) {
                    CashPointActivity.setCity(activity, s);
                    // The fragment is created before getMetroFragment is used below.
                    activity.createFragment(CashPointActivity.Visual.MetroList);
                    Collection<MetroStation> stations = points.getMetroStations();
                    // Clearing first drops stations left from an earlier response. Stations are
                    // keyed by name, so a later station with the same name replaces an earlier
                    // one.
                    CashPointActivity.getMetroStations(activity).clear();
                    for (MetroStation station : stations) {
                        CashPointActivity.getMetroStations(activity).put(station.getName(), station.getPoints());
                    }

                    CashPointActivity.getMetroFragment(activity).setStations(stations);
                    // The metro tab is enabled only when the list is non-empty.
                    UiUtils.setEnabled(CashPointActivity.getMetroTabButton(activity), !CollectionUtils.isEmpty(stations));
                    // Turns off the fragment's progress state once the stations are set.
                    CashPointActivity.getMetroFragment(activity).setProgress(false);
                    break;
                }
                // Reached when the response belongs to a different address than the one now shown.
                activity.updateMetro();
                break;
            default:
                break;
            }
        } else {
            onTypeResult(request.getType(), result);
        }
    }

    @Override
    public void onConnectionError(Request request, int i) {
        if (HttpUtils.isServerError(i)) {
            // A server error shows a dialog that finishes the activity through ActivityFinisher2.
            DialogHelper.showErrorDialogResWithCallback(activity, R.string.refill_cash_server_error, new ActivityFinisher2(this));
        } else {
            super.onConnectionError(request, i);
        }
    }
}
