/*
 * Handles responses for four request types registered with the base handler. Support-message
 * checks set or clear a flag on the activity. Card-linking responses branch into success, MDM
 * activation, a 3-D Secure redirect or a generic result path. SMS parsing may store an id in
 * preferences and starts the operations task. notifyListener clears the support-message flag.
 */
package melnelin;

import android.content.Intent;
import android.os.Bundle;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.MdmLinkResult;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.model.RedirectResult;
import com.torrelio.data.model.SmsParseResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.protocol.ResponseCode;
import com.torrelio.ui.creditcard.LinkCreditCardActivity;
import com.torrelio.ui.home.v_2_1.HomePageActivityNew;
import com.torrelio.ui.mdm.MdmActivationActivity;

public final class HomeRequestCallback extends BaseRequestHandler {
    final HomePageActivityNew activity;

    public HomeRequestCallback(HomePageActivityNew activity, HomeHeaderClickListener dummy) {
        this(activity);
    }

    private HomeRequestCallback(HomePageActivityNew activity) {
        super(activity, RequestType.CheckForNewMessageFromSupport, RequestType.CreditCardLinkingInitiation,
                RequestType.SmsParseOperations, RequestType.InAppAdClose);
        this.activity = activity;
    }

    @Override
    public void handleResponse(Request req, Bundle b) {
        OperationResult operationResult;
        switch (req.getType()) {
            case CheckForNewMessageFromSupport:
                operationResult = b.getParcelable("com.torrelio.data.extras.operationResult");
                // The flag mirrors the check: it is set only when the result is OK and cleared for
                // any other outcome.
                if (isResultOk(operationResult)) {
                    HomePageActivityNew.setSupportMessagesFlag(activity, true);
                } else {
                    HomePageActivityNew.setSupportMessagesFlag(activity, false);
                }
                break;
            case CreditCardLinkingInitiation:
                RedirectResult result = b.getParcelable("com.torrelio.data.extras.operationResult");
                // Each handled branch ends with its own break, so only a result matching none of
                // the three codes reaches onTypeResult.
                if (isResultOk(result)) {
                    activity.trackEvent(
                            R.string.analytics_group_home_cards,
                            R.string.analytics_event_cards_add_card_success);

                    HomePageActivityNew.onCardLinked(activity);
                    break;
                } else if (isResultOk(result, ResponseCode.MdmNeedActivated)) {
                    MdmLinkResult mdmLinkResult = b.getParcelable("EXTRA_MDM_LINK");
                    // Reuses the card-linked request code, so the MDM activation result returns to
                    // the activity under the same code as card linking.
                    MdmActivationActivity.startActivityForResult(activity, HomePageActivityNew.getCardLinkedRequestCode(), mdmLinkResult);
                    break;
                } else if (isResultOk(result, ResponseCode.TDSRedirect)) {
                    activity.trackEvent(
                            R.string.analytics_group_home_cards,
                            R.string.analytics_event_cards_add_card_3dsecure);

                    // A 3-D Secure redirect is finished in LinkCreditCardActivity, whose result
                    // returns under the link-credit-card request code.
                    Intent intent = LinkCreditCardActivity.startIntent(activity, result);
                    activity.startActivityForResult(intent, HomePageActivityNew.getLinkCreditCardRequestCode());
                    break;
                }

                onTypeResult(req.getType(), result);
                break;
            case SmsParseOperations:
                operationResult = b.getParcelable("com.torrelio.data.extras.operationResult");
                if (isResultOk(operationResult)) {
                    // The cast requires the parcelled result to be an SmsParseResult; any other
                    // OperationResult subclass throws ClassCastException here.
                    SmsParseResult parseResult = (SmsParseResult) operationResult;
                    long derivedCompanyId = parseResult.getSmsId();
                    // An id of -1 is not written to preferences, but the operations task below
                    // starts either way.
                    if (derivedCompanyId != -1L) {
                        MelneLinApplication.getPreferencesManager().setLastSmsOperationsDate(derivedCompanyId);
                    }

                    // Not reached when the parse result is not OK, so a failed parse writes
                    // nothing and starts no operations task.
                    HomePageActivityNew.startOperationsTask(activity);
                }
                break;
        }
    }

    @Override
    public void notifyListener() {
        HomePageActivityNew.setSupportMessagesFlag(activity, false);
    }
}
