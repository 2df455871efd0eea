/*
 * Handles the results of the two card rename requests on the card-to-card screen. The base handler
 * is registered for CardToCardChangeName and CardChangeName, and the operation result is read from
 * the response bundle. On success the new name is applied in the activity. On failure the card
 * controller is given the old name back, and the result is passed to onTypeResult for reporting.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.service.CardToCardPaymentActivity;

public final class CardChangeNameResponseHandler extends BaseRequestHandler {

    final CardToCardPaymentActivity activity;

    /**
     * The typeHandler argument is not stored; construction only delegates to the private
     * constructor.
     */
    public CardChangeNameResponseHandler(CardToCardPaymentActivity activity, ServiceTypeActionHandler typeHandler) {
        this(activity);
    }

    private CardChangeNameResponseHandler(CardToCardPaymentActivity activity) {
        super(activity, activity,
                RequestType.CardToCardChangeName,
                RequestType.CardChangeName);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(Request request, Bundle bundle) {
        OperationResult opResult = bundle.getParcelable("com.torrelio.data.extras.operationResult");

        // Any other request type takes the else branch. Of the two registered types that leaves
        // CardToCardChangeName, whose extras use the keys NEW_NAME, OLD_NAME and PAN instead of a
        // card id.
        if (request.getRequestType() == RequestType.CardChangeName) {
            long id = request.getLong("CARD_ID");
            String oldName = request.getString("OLD_CARD_NAME");
            String newName = request.getString("CARD_NAME");
            if (isResultOk(opResult)) {
                CardToCardPaymentActivity.applyCardSelection(activity, id, newName);
            } else {
                // On failure the name shown for this card id is rolled back to OLD_CARD_NAME
                // before the error is reported.
                CardToCardPaymentActivity.getCardToController(activity).updateCard(id, oldName);
                onTypeResult(request.getRequestType(), opResult);
            }
        } else {
            String newName = request.getString("NEW_NAME");
            String oldName = request.getString("OLD_NAME");
            String pan = request.getString("PAN");

            if (isResultOk(opResult)) {
                CardToCardPaymentActivity.updateCardNumberFor(activity, pan, newName);
            } else {
                // Same rollback, but the card is matched by its PAN instead of an id.
                CardToCardPaymentActivity.getCardToController(activity).updateCard(pan, oldName);
                onTypeResult(request.getRequestType(), opResult);
            }
        }
    }
}
