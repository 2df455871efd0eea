/*
 * Called by the bulk payment and multi-step check operations to put a MultiStepSrvCheckResult in
 * the bundle. When that result is OK, it also saves the order described by the given JSON object:
 * its short check, its parameters and its name/value pairs, all keyed by the service id. It sets
 * the state, info text and flag on the result before returning.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.dto.MultiStepSrvShortCheck;
import com.torrelio.data.dto.ServiceParameterMultiStepSrv;
import com.torrelio.data.dto.ServiceParameterValueMultiStepSrv;
import com.torrelio.data.exception.DataException;
import com.torrelio.data.model.MultiStepSrvCheckResult;
import com.torrelio.data.model.MultiStepSrvShortCheckInfo;
import com.torrelio.data.model.ServiceField;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MultiStepResultHelper {

    public static void populateMultiStepResult(Bundle bundle, MultiStepSrvCheckResult outResult,
                                               JSONObject result, long serviceId)
            throws DataException, SQLException, JSONException {
        // The result is put in the bundle before the status check, so callers receive it on
        // failure as well.
        bundle.putParcelable("BUNDLE_EXTRA_MULTI_STEP_SRV_OPERATION_RESULT", outResult);

        if (outResult.isOk()) {
            MultiStepSrvShortCheck shortCheck = MultiStepParser.parseShortCheck(result);

            DatabaseUtils2.saveMultiStepSrvShortCheck(shortCheck);

            // The state comes from the short check's state text, with UNKNOWN passed as the
            // fallback.
            MultiStepSrvShortCheckInfo.State state = ParcelUtils.parseEnum(
                    MultiStepSrvShortCheckInfo.State.class, shortCheck.state,
                    MultiStepSrvShortCheckInfo.State.UNKNOWN);

            outResult.setState(state);
            // optString yields an empty string when "not_found_desc" is absent.
            outResult.setInfo(result.optString("not_found_desc"));

            List params;

            if (result.has("multistep_params")) {
                params = ServicesParser.parseParameters(serviceId,
                        result.getJSONArray("multistep_params"),
                        ServiceParameterMultiStepSrv.class,
                        ServiceParameterValueMultiStepSrv.class);
                // The flag is set only for exactly one parameter whose type equals the LIST_SCREEN
                // name; two parameters, or one of another type, leave it unchanged.
                if (params.size() == 1) {
                    if (ServiceField.Type.LIST_SCREEN.name().equals(
                            ((ServiceParameterMultiStepSrv) params.get(0)).type)) {
                        outResult.setFlag(true);
                    }
                }
            } else {
                // Without multistep_params an empty list is still passed to saveMultiStepSrvParams
                // for the service.
                params = Collections.emptyList();
            }

            DatabaseUtils2.saveMultiStepSrvParams(serviceId, params);

            DatabaseUtils2.saveMultiStepSrvNameValues(MultiStepParser.parseNameValues(result,
                    serviceId), serviceId);
        }
    }
}
