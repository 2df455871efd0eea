/*
 * Submits the current renewal selection on click. The selection is refreshed before the validity
 * check, so the check sees the current field values. An invalid selection sends nothing, and a
 * valid one is executed with the activity's row listener.
 */
package melnelin;

import android.view.View;

import com.torrelio.data.request.Request;
import com.torrelio.ui.service.RenewalListActivity;

public class RenewalSubmitClickListener implements View.OnClickListener {
    final RenewalListActivity activity;

    public RenewalSubmitClickListener(RenewalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RenewalListActivity.getRenewalSelection(activity).refreshAll();
        if (RenewalListActivity.getRenewalSelection(activity).isValid()) {
            Request request = RequestFactory.renewalPaymentRequest(RenewalListActivity.getRenewalSelection(activity));
            activity.executeRequest(request, RenewalListActivity.getRowListener(activity));
        }
    }
}
