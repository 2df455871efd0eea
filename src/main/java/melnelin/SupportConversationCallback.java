/*
 * Handles completed support conversation requests for SupportConversationActivity: loading
 * messages, sending a question and sending a comment. Each response first clears the action bar
 * progress and the sending state. A good result then shows the messages, or clears typed text and
 * reloads the conversation. A bad result goes to the base class's onTypeResult. The handler is
 * built for exactly these three request types, with a SupportConversationReloader as listener, and
 * any other type reaching handleResponse throws.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.dto.SupportConversationMessage;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.support.SupportConversationActivity;

import java.util.ArrayList;

public class SupportConversationCallback extends BaseRequestHandler {

    final SupportConversationActivity activity;

    public SupportConversationCallback(SupportConversationActivity activity) {
        // The reloader shows the activity's alert footer when requests start.
        super(activity, activity, new SupportConversationReloader(activity),
                RequestType.SupportConversationMessages, RequestType.SendMessageToSupport, RequestType.SendCommentToSupport);

        this.activity = activity;
    }

    @Override
    public void notifyListener() {
        // Clears the same indicators as handleResponse does, so they also go away on this path.
        super.notifyListener();
        activity.hideActionBarProgress();
        SupportConversationActivity.hideSendingState(activity);
    }

    @Override
    public void handleResponse(Request request, Bundle extras) {
        activity.hideActionBarProgress();
        SupportConversationActivity.hideSendingState(activity);
        switch (request.getType()) {
            case SupportConversationMessages:
                OperationResult operationResult =
                        extras.getParcelable("com.torrelio.data.extras.operationResult");
                // Marked loaded whether or not the result is OK.
                SupportConversationActivity.setMessagesLoaded(activity, true);

                if (isResultOk(operationResult)) {
                    ArrayList<SupportConversationMessage> messages = extras.getParcelableArrayList("com.torrelio.data.extras.supportMessagesList");
                    SupportConversationActivity.showMessages(activity, messages);
                } else {
                    onTypeResult(request.getType(), operationResult);
                }
                break;

            case SendMessageToSupport:

                operationResult = extras.getParcelable("com.torrelio.data.extras.operationResult");

                if (isResultOk(operationResult)) {
                    // The input is cleared only when the question was typed text; other sends
                    // leave the field as it is.
                    if (SupportConversationActivity.getHasTextQuestion(activity)) {
                        SupportConversationActivity.getQuestionInput(activity).setText("");
                    }
                    // The question id is read from the response extras under questionId and stored
                    // before the conversation is reloaded.
                    SupportConversationActivity.setQuestionId(activity, extras.getLong("questionId"));
                    SupportConversationActivity.reloadConversation(activity);
                } else {
                    onTypeResult(request.getType(), operationResult);
                }
                break;
            case SendCommentToSupport:

                operationResult = extras.getParcelable("com.torrelio.data.extras.operationResult");

                // Same as for a sent question, except that no question id is stored.
                if (isResultOk(operationResult)) {
                    if (SupportConversationActivity.getHasTextQuestion(activity)) {
                        SupportConversationActivity.getQuestionInput(activity).setText("");
                    }
                    SupportConversationActivity.reloadConversation(activity);
                } else {
                    onTypeResult(request.getType(), operationResult);
                }
                break;
            default:
                // Reached only for a request type outside the three passed to the constructor.
                throw new IllegalStateException("In onRequestSuccessfullyFinished(...): received unknown request completion notification");
        }

    }

}
