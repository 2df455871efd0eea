/*
 * Handles responses to the five request types a ContactProfileActivity issues: blocking a user,
 * sending an invitation, editing favorites, loading the contact's reports and paying. Each case
 * hides the activity's progress dialog and reads the OperationResult from the response bundle. On
 * success it shows a dialog or toast, triggers an application update or passes data to the
 * activity. On failure it hands the request type and result to onTypeResult.
 */
package melnelin;

import android.os.Bundle;
import android.widget.Toast;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.model.UserOperationReportInfo;
import com.torrelio.data.model.UserOperationReportResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.contacts.ContactProfileActivity;
import com.torrelio.util.UpdateKind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactProfileResponseHandler extends BaseRequestHandler {

    final ContactProfileActivity activity;

    public ContactProfileResponseHandler(ContactProfileActivity activity, ContactAvatarLoader unused) {
        this(activity);
    }

    /**
     * Registers the five request types that handleResponse switches on.
     */
    private ContactProfileResponseHandler(ContactProfileActivity activity) {
        super(activity,
                RequestType.BlockUserOperation,
                RequestType.SendInvitationOperation,
                RequestType.FavoriteEdit,
                RequestType.UserReports,
                RequestType.Payment
        );
        this.activity = activity;
    }

    @Override
    protected void handleResponse(Request request, Bundle response) {
        switch (request.getRequestType()) {
            case BlockUserOperation: {
                OperationResult result = response.getParcelable("com.torrelio.data.extras.operationResult");
                activity.hideProgressDialog();
                // Success shows the blocked-user dialog under the activity's dialog id; any other
                // result goes to onTypeResult.
                if (isResultOk(result)) {
                    DialogHelper.showInfoDialogDefault(this.activity, ContactProfileActivity.getUserBlockedDialogId(), R.string.contacts_user_blocked, R.string.contacts_user_blocked_successfully);
                } else {
                    onTypeResult(request.getRequestType(), result);
                }
                break;
            }
            case SendInvitationOperation: {
                OperationResult result = (OperationResult) response.getParcelable("com.torrelio.data.extras.operationResult");
                activity.hideProgressDialog();
                if (isResultOk(result)) {
                    // The analytics event is recorded only for a successful invitation, before the
                    // confirmation dialog.
                    activity.trackEvent(
                            R.string.analytics_group_contacts_and_invoices,
                            R.string.analytics_event_contacts_invitation_sent);
                    DialogHelper.showInfoDialogWithId(this.activity, ContactProfileActivity.getInvitationSentDialogId(), R.string.contacts_invitation_sent, R.string.contacts_invitation_sent_successfully, false);
                } else {
                    onTypeResult(request.getRequestType(), result);
                }
                // Cleared after both success and failure, so another invitation can be started
                // either way.
                activity.inviteInProgress.set(false);
                break;
            }
            case FavoriteEdit: {
                OperationResult result = response.getParcelable("com.torrelio.data.extras.operationResult");
                activity.hideProgressDialog();
                if (isResultOk(result)) {
                    // Favorites are marked for an application-wide update before the confirmation
                    // toast.
                    MelneLinApplication.update(UpdateKind.Favorites);
                    ToastUtils.showStringToast(R.string.favorite_message_created, Toast.LENGTH_LONG);
                } else {
                    onTypeResult(request.getRequestType(), result);
                }
                break;
            }
            case UserReports: {
                OperationResult operationResult = response.getParcelable("com.torrelio.data.extras.operationResult");
                activity.hideProgressDialog();
                // The requested flag is cleared before the result check, so a failed load also
                // allows a new request.
                ContactProfileActivity.setReportsRequested(this.activity, false);
                if (isResultOk(operationResult)) {
                    UserOperationReportResult result = response.getParcelable("com.torrelio.data.extras.operationResult");
                    ArrayList<UserOperationReportInfo> reports;
                    // An empty item list gives the activity a new empty list and skips the sort.
                    if (CollectionUtils.isEmpty(result.getItems())) {
                        reports = new ArrayList<UserOperationReportInfo>();
                    } else {
                        // The items are copied before sorting, so the result object's own list
                        // keeps its order.
                        reports = new ArrayList<UserOperationReportInfo>(result.getItems());
                        // Sorted with the comparator returned by getReportComparator.
                        Collections.sort(reports, activity.getReportComparator());
                    }
                    activity.onReportsLoaded(reports);
                } else {
                    onTypeResult(request.getRequestType(), operationResult);
                }
                break;
            }
            case Payment: {
                OperationResult result = (OperationResult) response.getParcelable("com.torrelio.data.extras.operationResult");
                activity.hideProgressDialog();
                if (isResultOk(result)) {
                    // After a successful payment the profile is marked for update and the reports
                    // are reloaded.
                    MelneLinApplication.update(UpdateKind.Profile);
                    ToastUtils.showStringToast(R.string.payment_status_accepted, Toast.LENGTH_LONG);
                    ContactProfileActivity.reloadReports(this.activity);
                } else {
                    onTypeResult(request.getRequestType(), result);
                }
                break;
            }
        }
    }
}
