/*
 * Handles completed SupportMessages requests for SupportConversationsListActivity. It marks the
 * list loaded and hides the progress dialog once isLoaded reports true. A good result passes the
 * received messages to the activity, and a bad one goes to onTypeResult. The views are refreshed
 * in both cases, and any other request type throws.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.dto.SupportMessage;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.support.SupportConversationsListActivity;

import java.util.ArrayList;

public class SupportConversationsListCallback extends BaseRequestHandler {

    final SupportConversationsListActivity activity;

    public SupportConversationsListCallback(SupportConversationsListActivity activity) {
        super(activity, RequestType.SupportMessages);
        this.activity = activity;
    }

    @Override
    public void handleResponse(Request request, Bundle bundle) {
        switch (request.getType()) {
            case SupportMessages:
                OperationResult operationResult = bundle.getParcelable("com.torrelio.data.extras.operationResult");
                // Set loaded before isLoaded so this response counts toward hiding the progress
                // dialog. The dialog stays up while isLoaded is false.
                SupportConversationsListActivity.setLoaded(activity, true);
                if (SupportConversationsListActivity.isLoaded(activity)) {
                    activity.hideProgressDialog();
                }
                if (isResultOk(operationResult)) {
                    ArrayList<SupportMessage> messages = bundle.getParcelableArrayList("com.torrelio.data.extras.supportMessagesList");
                    SupportConversationsListActivity.setMessages(activity, messages);
                } else {
                    onTypeResult(request.getType(), operationResult);
                }
                // Runs after either branch, so the views reflect a new list as well as a failure.
                SupportConversationsListActivity.refreshViewsFor(activity);
                break;
            default:
                // Only SupportMessages is passed to the constructor, so no other type should
                // arrive here.
                throw new IllegalStateException("In onRequestSuccessfullyFinished(...): received unknown request completion notification");
        }
    }

}
