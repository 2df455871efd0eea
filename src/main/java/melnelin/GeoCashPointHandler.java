/*
 * Handles responses to the refill-point request for a map activity. On success, the points in the
 * result are stored on the activity and drawn. Failed results go to onTypeResult. Server-side
 * connection errors show an error dialog whose completion finishes the activity. Other connection
 * errors fall back to the base handler.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.R;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.model.RenewalPoints;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.protocol.ResponseCode;
import com.torrelio.ui.refill.map.CashPointMapBaseActivity;

public class GeoCashPointHandler extends BaseRequestHandler {
final CashPointMapBaseActivity activity;
public GeoCashPointHandler(CashPointMapBaseActivity geocashpointmapbaseactivity) {
super(geocashpointmapbaseactivity, RequestType.GeoCashPointOperation);
activity = geocashpointmapbaseactivity;
}

@Override
protected void handleResponse(Request request, Bundle bundle) {
// The result is cast to RenewalPoints before the success check; the points are read only on the
// success branch.
OperationResult result = (OperationResult)bundle.getParcelable("com.torrelio.data.extras.operationResult");
RenewalPoints points = (RenewalPoints)result;
// An empty ResponseCode array passes no extra accepted codes to isResultOk.
if (isResultOk(result, new ResponseCode[0])) {
switch (request.getType()) {
default:
break;

case GeoCashPointOperation:
// Replaces the activity's stored points with the response's list, then asks the activity to show
// them on the map.
CashPointMapBaseActivity.setRefillPoints(activity, points.getPointRefills());
activity.showRefillPoints();
break;
}
return;
}
else
{
onTypeResult(request.getType(), result);
return;
}
}

@Override
public void onConnectionError(Request request, int i) {
// Only server errors end the screen; the dialog's completion callback calls finish.
if (HttpUtils.isServerError(i)) {
DialogHelper.showErrorDialogResWithCallback(activity, R.string.refill_cash_server_error, new GeoActivityFinisher(this));
return;
} else {
super.onConnectionError(request, i);
return;
}
}

}
