package melnelin;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.ui.widgets.PaymentBottomActions;
import com.torrelio.util.UpdateKind;

/**
 * Handles the favorite made from a payment's bottom actions: on success the favorites are
 * refreshed, a message is shown and the favorite action is hidden, as the payment is now one.
 */
public class PaymentActionHandler extends BaseRequestHandler {
    final PaymentBottomActions actions;

    public PaymentActionHandler(PaymentBottomActions actions, MelneLinActivity activity, OnCompleteListener completeListener) {
        super(activity, completeListener, RequestType.FavoriteEdit);
        this.actions = actions;
    }

    @Override
    protected void handleResponse(Request request, Bundle response) {
        OperationResult result = response.getParcelable("com.torrelio.data.extras.operationResult");
        activity.hideProgressDialog();
        if (isResultOk(result)) {
            MelneLinApplication.update(UpdateKind.Favorites);
            ToastUtils.showStringToast(R.string.favorite_message_created, Toast.LENGTH_LONG);
            actions.setActionVisibility(PaymentBottomActions.Action.FAVORITE, View.GONE);
        } else {
            onTypeResult(request.getRequestType(), result);
        }
    }
}
