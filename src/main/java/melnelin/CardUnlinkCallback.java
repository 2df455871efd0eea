/*
 * Handles the response to a card unlink request. A failed result goes to the shared type-based
 * handling. On success for CreditCardUnlink it logs an analytics event, requests a cards update
 * and closes the card info activity.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.creditcard.CardInfoActivity;
import com.torrelio.util.UpdateKind;

public final class CardUnlinkCallback extends BaseRequestHandler {

    final CardInfoActivity activity;

    public CardUnlinkCallback(CardInfoActivity activity, OpenInsuranceListener marker) {
        super(activity, RequestType.CreditCardUnlink);
        this.activity = activity;
    }

    @Override
    public void handleResponse(Request request, Bundle data) {
        OperationResult result = (OperationResult) data.getParcelable("com.torrelio.data.extras.operationResult");
        if (!isResultOk(result)) {
            onTypeResult(request.getType(), result);
            return;
        }

        // Only CreditCardUnlink has a success action here, and other request types fall through
        // with nothing done.
        switch (request.getType()) {
            case CreditCardUnlink:
                activity.trackEvent(R.string.analytics_group_home_cards, R.string.analytics_event_cards_delete_card_success);
                MelneLinApplication.update(UpdateKind.Cards);
                // finish() comes after the cards update has been requested, so the update is
                // triggered before this screen closes.
                activity.finish();
                break;
        }
    }

}
