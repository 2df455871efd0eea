/*
 * Handles the response to the license request for the About screen. It reads the operation result
 * parcelable from the response bundle. On success, the license strings go to the screen's licenses
 * adapter. Otherwise the request type and result go to onTypeResult.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.LicenseOperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.help.AboutActivity;

import java.util.List;

public final class LicenseResponseHandler extends BaseRequestHandler {

    final AboutActivity activity;

    /**
     * Delegates to the private constructor; the marker argument is not used.
     */
    public LicenseResponseHandler(AboutActivity activity, CtorMarker marker) {
        this(activity);
    }

    private LicenseResponseHandler(AboutActivity activity) {
        // The activity is given for both of the base handler's first two parameters, and the
        // handler is bound to the License request type.
        super(activity, activity, RequestType.License);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(Request source, Bundle data) {
        LicenseOperationResult licenseOperationResult =
                data.getParcelable("com.torrelio.data.extras.operationResult");
        if (isResultOk(licenseOperationResult)) {
            List<String> licenses = licenseOperationResult.getLicenses();
            AboutActivity.getLicensesAdapter(activity).setItems(licenses);
        } else {
            onTypeResult(source.getRequestType(), licenseOperationResult);
        }
    }

}
