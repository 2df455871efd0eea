/*
 * Handles the response to sending invitations from a ContactsActivity, the only request type it
 * registers. The progress dialog is hidden before the result is read. A successful OperationResult
 * records an analytics event and shows an info dialog; any other result goes to onTypeResult.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.R;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.contacts.ContactsActivity;

public class ContactsInvitationResponseHandler extends BaseRequestHandler {

    final ContactsActivity activity;

    public ContactsInvitationResponseHandler(ContactsActivity activity, ContactSelectionSwitchMap unused) {
        this(activity);
    }

    private ContactsInvitationResponseHandler(ContactsActivity activity) {
        // Registers SendInvitationOperation together with a ContactsActivityCallback as the
        // completion listener.
        super(activity, new ContactsActivityCallback(activity), RequestType.SendInvitationOperation);
        this.activity = activity;
    }

    @Override
    public void handleResponse(Request request, Bundle response) {
        switch (request.getRequestType()) {
            case SendInvitationOperation: {
                activity.hideProgressDialog();
                OperationResult result = response.getParcelable("com.torrelio.data.extras.operationResult");
                if (isResultOk(result)) {
                    activity.trackEvent(
                            R.string.analytics_group_contacts_and_invoices,
                            R.string.analytics_event_contacts_invitations_sent);
                    // The dialog id comes from ContactsActivity.showLandingScreen().
                    DialogHelper.showInfoDialogDefault(this.activity, ContactsActivity.showLandingScreen(), R.string.contacts_invitations_sent, R.string.contacts_invitations_sent_successfully);
                } else {
                    onTypeResult(request.getRequestType(), result);
                }
                break;
            }
        }
    }
}
