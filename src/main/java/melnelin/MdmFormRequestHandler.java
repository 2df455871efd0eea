/*
 * Handles the MDM form request result. On success it logs analytics, shows a success toast and
 * closes the form. Otherwise it reports the error through onTypeResult, substituting a generic
 * failure message when the result has no details.
 */
package melnelin;

import android.os.Bundle;
import android.widget.Toast;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.mdm.MdmFormActivity;

/**
 * Class intended to handle request from server
 */
public final class MdmFormRequestHandler extends BaseRequestHandler {
    final MdmFormActivity activity;

    public MdmFormRequestHandler(MdmFormActivity activity, MdmFormScrollToTop marker) {
        this(activity);
    }

    public MdmFormRequestHandler(MdmFormActivity activity) {
        super(activity, activity, RequestType.MdmForm);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(Request request, Bundle extras) {
        OperationResult mdmFormOperationResult = extras.getParcelable("com.torrelio.data.extras.operationResult");
        if (isResultOk(mdmFormOperationResult)) {
            // The IS_SUBSCRIBE key chooses between the subscribe event and the send event; only
            // sending also records trackAppsFlyerEvent.
            if (request.contains("IS_SUBSCRIBE")) {
                activity.trackEvent(R.string.analytics_group_mdm_form, R.string.analytics_event_mdm_form_subscribe);
            } else {
                activity.trackEvent(R.string.analytics_group_mdm_form, R.string.analytics_event_mdm_form_send);
                MelneLinApplication.trackAppsFlyerEvent(R.string.appsflyer_event_mdm_form_send);
            }
            ToastUtils.showStringToast(R.string.mdm_form_success, Toast.LENGTH_LONG);
            activity.finish();
        } else if (mdmFormOperationResult != null && mdmFormOperationResult.hasDetails()) {
            onTypeResult(request.getRequestType(), mdmFormOperationResult);
        } else {
            // Also covers a null result: a new OperationResult is built from it with the generic
            // failure string.
            onTypeResult(request.getRequestType(), new OperationResult(mdmFormOperationResult, activity.getString(R.string.mdm_form_fail)));
        }
    }

}
