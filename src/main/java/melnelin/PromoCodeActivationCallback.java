/*
 * Handles the reply to a promo code activation request. On success it clears the code field, shows
 * an information dialog and starts a fast profile update; any other result goes to the inherited
 * type-result handling.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.bonus.promocodes.PromoCodeActivity;
import com.torrelio.util.UpdateKind;

public final class PromoCodeActivationCallback extends BaseRequestHandler {
    final PromoCodeActivity activity;

    public PromoCodeActivationCallback(PromoCodeActivity activity, PromoCodeApplyClickListener applyClickListener) {
        this(activity);
    }

    public PromoCodeActivationCallback(PromoCodeActivity activity) {
        super(activity, activity, RequestType.PromoCodeActivation);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(Request request, Bundle resultData) {
        // Read under the same extra key that the referral data source reports as its result key.
        final OperationResult result =
                resultData.getParcelable("com.torrelio.data.extras.operationResult");
        if (isResultOk(result)) {
            PromoCodeActivity.getPromoCodeInput(activity).setText("");
            DialogHelper.showInfoDialog(activity, R.string.information, R.string.promo_code_success);
            MelneLinApplication.update(UpdateKind.ProfileFast);
        } else {
            onTypeResult(request.getRequestType(), result);
        }
    }
}
