/*
 * Handles the CardToken response for a cash-in-with-id payment. On a good result it marks the
 * activity's card info as holding a token and resumes payment with onPay; otherwise the result
 * goes to onTypeResult.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.service.CashInWithIdPaymentActivity;

public final class CashInWithIdResponseHandler extends BaseRequestHandler {

    final CashInWithIdPaymentActivity activity;

    /**
     * The marker argument is ignored.
     */
    public CashInWithIdResponseHandler(CashInWithIdPaymentActivity activity, ConstructorMarker ct) {
        this(activity);
    }

    private CashInWithIdResponseHandler(CashInWithIdPaymentActivity activity) {
        super(activity, activity, RequestType.CardToken);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(Request request, Bundle bundle) {
        OperationResult opResult = bundle.getParcelable("com.torrelio.data.extras.operationResult");
        if (isResultOk(opResult)) {
            // The flag is set before onPay is called, so the card info already carries it when
            // payment resumes.
            CashInWithIdPaymentActivity.getCardInfo(activity).setKpToken(true);
            activity.onPay();
        } else {
            onTypeResult(request.getRequestType(), opResult);
        }
    }
}
