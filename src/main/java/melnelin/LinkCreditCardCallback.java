/*
 * Handles CreditCardLinkingInitiation responses for the link-card activity. The RedirectResult is
 * read from the bundle's operation result. An accepted result goes to
 * LinkCreditCardActivity.deliverResult; any other result is passed to onTypeResult with the
 * request type.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.RedirectResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.protocol.ResponseCode;
import com.torrelio.ui.creditcard.LinkCreditCardActivity;

public class LinkCreditCardCallback extends BaseRequestHandler {
    final LinkCreditCardActivity activity;

    /**
     * The marker only distinguishes this public overload from the private one and is ignored.
     */
    public LinkCreditCardCallback(LinkCreditCardActivity activity, BlankConstructorMarker marker) {
        this(activity);
    }

    private LinkCreditCardCallback(LinkCreditCardActivity activity) {
        // The web request callback is taken from the activity before the field is set, because the
        // super call must come first.
        super(activity, LinkCreditCardActivity.getWebRequestCallback(activity), RequestType.CreditCardLinkingInitiation);
        this.activity = activity;
    }

    @Override
    public void handleResponse(Request request, Bundle response) {
        final RedirectResult result = response.getParcelable("com.torrelio.data.extras.operationResult");
        // An empty array passes no additional response codes to the check.
        if (isResultOk(result, new ResponseCode[0])) {
            LinkCreditCardActivity.deliverResult(activity, result);
        } else {
            onTypeResult(request.getRequestType(), result);
        }
    }

}
