/*
 * Background task that loads the stored short check, parameters and name-value pairs for the
 * activity's service, then applies them with a given state. doInBackground reads the three sets
 * from the database by service id and bundles them with the check result passed in. onPostExecute
 * then hands that bundle and the state to the activity, unless the task was cancelled.
 */
package melnelin;

import com.torrelio.data.dto.MultiStepSrvShortCheck;
import com.torrelio.data.dto.ServiceParameterMultiStepSrv;
import com.torrelio.data.model.MultiStepSrvCheckResult;
import com.torrelio.data.model.MultiStepSrvShortCheckInfo;
import com.torrelio.data.model.NameValue;
import com.torrelio.ui.service.MultiStepPaymentActivity;

import java.util.List;

public class MultiStepInfoLoadTask extends ExecutableTask<Void, Void, MultiStepSrvCheckState> {
    final MultiStepPaymentActivity activity;
    private MultiStepSrvCheckResult checkResult;
    private MultiStepSrvShortCheckInfo.State state;

    public MultiStepInfoLoadTask(MultiStepPaymentActivity activity, MultiStepSrvShortCheckInfo.State state,
                                 MultiStepSrvCheckResult checkResult) {
        this.activity = activity;
        this.checkResult = checkResult;
        this.state = state;
    }

    @Override
    protected MultiStepSrvCheckState doInBackground(Void... params) {
        // The service id is read once, so all three loads describe the same service.
        long serviceId = activity.serviceInfo.getServiceId();
        MultiStepSrvShortCheck msscr = DatabaseUtils2.loadMultiStepSrvShortCheck(serviceId);
        List<ServiceParameterMultiStepSrv> parameters = DatabaseUtils2.loadMultiStepSrvParams(serviceId);
        List<NameValue> nameValues = DatabaseMapper.mapNameValues(DatabaseUtils2.loadMultiStepSrvNameValues(serviceId));
        return new MultiStepSrvCheckState(msscr, parameters, nameValues, checkResult);
    }

    @Override
    protected void onPostExecute(MultiStepSrvCheckState data) {
        // A cancelled task applies nothing, so the results of a cancelled load never reach the
        // activity.
        if (!isCancelled()) {
            MultiStepPaymentActivity.applyStateWithInfo(activity, state, data);
        }
    }
}
