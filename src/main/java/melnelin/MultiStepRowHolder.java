/*
 * Shows a pending multi-step service check as a history row. The title is the registered service's
 * localized name, the total column holds a status word for the check state, and the service icon
 * is shown. The status icon is hidden because the holder is built with keepStatusIcon false.
 */
package melnelin;

import android.content.res.Resources;
import android.view.View;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.bundleddata.images.PresetIconManager;
import com.torrelio.data.model.MultiStepSrvShortCheckInfo;
import com.torrelio.data.model.ServiceInfo;

public class MultiStepRowHolder extends HistoryItemHolder<MultiStepSrvShortCheckInfo> {

    public MultiStepRowHolder(View view) {
        super(view, false);
    }

    @Override
    public void bind(MultiStepSrvShortCheckInfo info) {
        // An unregistered service id leaves the title empty; with an empty description, the title
        // may take two lines.
        String serviceName = "";
        ServiceInfo serviceInfo = ServiceGroupRegistry.getServiceInfoById(info.getServiceId());
        if (serviceInfo != null) {
            serviceName = LocalizationManager.getInstance().getLocalizedText(serviceInfo.getName());
        }
        setTitleAndDescription(serviceName, "");

        String status = "";
        MultiStepSrvShortCheckInfo.State state = info.getCheckState();
        Resources res = MelneLinApplication.getApplicationResources();

        // States other than the three listed leave the status text empty.
        switch (state) {
            case STEP_READY:
                status = res.getString(R.string.multi_step_recent_payment_status_ready);
                break;
            case PROVIDER_ANSWER_WAITING:
                status = res.getString(R.string.multi_step_recent_payment_status_waiting);
                break;
            case REJECTED_BY_PROVIDER:
                status = res.getString(R.string.error);
                break;
        }
        totalView.setText(status);

        ServiceReportHelper.showServiceIcon(serviceInfo, avatarIcon, PresetIconManager.PresetIconType.HOME_PAGE);
    }
}
