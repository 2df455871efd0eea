/*
 * Runnable that builds a multi-step check request for the activity's service id and executes it
 * through the activity. It passes the activity's step callback and false as the last argument.
 */
package melnelin;

import com.torrelio.data.request.Request;
import com.torrelio.ui.service.MultiStepPaymentActivity;

public class MultiStepRequestRunnable implements Runnable {
    final MultiStepPaymentActivity activity;

    public MultiStepRequestRunnable(MultiStepPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Request request = RequestFactory.multiStepSrvCheckRequest(activity.serviceInfo.getServiceId());
        activity.executeRequest(request, MultiStepPaymentActivity.getStepCallback(activity), false);
    }
}
