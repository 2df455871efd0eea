/*
 * Runs a support chat for one question, identified by the questionId extra, where -1 means no
 * question exists yet. Messages are requested on resume and displayed once messagesLoaded is set,
 * while text or image comments go out through the same request callback, creating a new question
 * when the id is -1. Draft input is saved on pause and restored on resume per question id.
 * Returning from the image picker, picture confirmation or image viewer skips the next reload, and
 * a foreground push for the same question forces one.
 */
package com.torrelio.ui.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.dto.SupportConversationMessage;
import com.torrelio.data.model.SupportPaymentInfo;
import com.torrelio.data.request.Request;
import com.torrelio.gcm.GcmActionType;
import com.torrelio.gcm.PushActivityType;
import com.torrelio.ui.common.MelneLinSlidingActivity;

import java.util.List;

import org.json.JSONObject;

import melnelin.LoadTextTask;
import melnelin.NumberUtils;
import melnelin.PushReceiver;
import melnelin.RequestFactory;
import melnelin.RequestListener;
import melnelin.SaveTextTask;
import melnelin.SupportConversationCallback;
import melnelin.SupportConversationCountUpdater;
import melnelin.SupportConversationRefresh;

public class SupportConversationActivity extends MelneLinSlidingActivity
        implements View.OnClickListener,
        PushReceiver {

    /**
     * Shared by all instances; identifies results returning from the gallery picker.
     */
    protected static final int imageRequestCode = NumberUtils.nextId();

    private View alertFooter;
    /**
     * Records whether the last sent comment carried text; it becomes false after an image-only
     * send.
     */
    private boolean hasTextQuestion = true;
    /**
     * Minus one stands for a new question with no server id.
     */
    private long questionId;
    private EditText questionInput;
    private ListView messageList;

    private View sendingFooter;
    private View sendButton;
    private View attachButton;

    /**
     * Gates both loading and display: loadConversation sends nothing while it is true, and
     * showMessages ignores entries while it is false.
     */
    private boolean messagesLoaded;
    /**
     * Set when a started activity returns, so the following onResume skips its reload once.
     */
    private boolean resumedFromResult;

    private SupportConversationMessagesAdapter messagesAdapter;
    private RequestListener requestCallback = new SupportConversationCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_conversation);
        // A missing extra yields -1, the new-question case.
        questionId = getIntent().getLongExtra("questionId", -1L);
        initPullToRefresh();
        addPostInitTask(new SupportConversationRefresh(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the unsent draft under the current question id so onResume can put it back.
        new SaveTextTask(questionId, questionInput.getText().toString()).executeTask(new Void[0]);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new LoadTextTask(questionId, questionInput).executeTask(new Void[0]);

        // The flag is consumed here: after picking an image the first resume only clears it, and
        // the next ordinary resume reloads again.
        if (resumedFromResult) {
            resumedFromResult = false;
        } else {
            reloadConversation();
        }
    }

    private void initPullToRefresh() {
        setActionBarTitleResId(R.string.support_conversation_actionbar_title);
        questionInput = (EditText) findViewById(R.id.question_edit);

        sendButton = findViewById(R.id.question_send);
        sendButton.setOnClickListener(this);

        attachButton = findViewById(R.id.image_select);
        attachButton.setOnClickListener(this);

        messageList = (ListView) findViewById(R.id.supportConversationMessageListView);
        // Footers are inflated against the list for layout params but not attached, then added
        // before setAdapter; only their footer_content children are kept, so visibility changes
        // leave the footer rows in place.
        final View sendingFooterView = getLayoutInflater().inflate(R.layout.list_footer_support_conversation, messageList, false);
        sendingFooter = sendingFooterView.findViewById(R.id.footer_content);
        messageList.addFooterView(sendingFooterView);
        final View alertFooterView = getLayoutInflater().inflate(R.layout.list_footer_support_alert, messageList, false);
        alertFooter = alertFooterView.findViewById(R.id.footer_content);
        messageList.addFooterView(alertFooterView);
        messagesAdapter = new SupportConversationMessagesAdapter(this);
        messageList.setAdapter(messagesAdapter);
    }

    private void showMessages(List<SupportConversationMessage> entries) {
        if (messagesLoaded) {
            // Entries arriving while messagesLoaded is false are dropped, so a caller must set the
            // flag first through setMessagesLoaded.
            messagesAdapter.setMessages(entries);
        }
    }

    private void sendPaymentInfo() {
        if (getIntent().hasExtra("BUNDLE_SUPPORT_PAYMENT_INFO")) {
            trackEvent(R.string.analytics_group_support, R.string.analytics_event_help_support_payment_send);
            final Request request = RequestFactory.supportMessageRequest(
                    MelneLinApplication.getPreferencesManager().getPhoneNumber(),
                    (SupportPaymentInfo) getIntent().getParcelableExtra("BUNDLE_SUPPORT_PAYMENT_INFO")
            );
            // The extra is removed once the request is built, so any later call finds nothing and
            // the details go out only once.
            getIntent().removeExtra("BUNDLE_SUPPORT_PAYMENT_INFO");
            executeRequest(request, requestCallback);
            showSendingState();
        }
    }

    private void loadConversation() {
        // No request is made for a new question, which has no id to load, or when messages are
        // already loaded.
        if (!messagesLoaded && questionId != -1) {
            final Request request = RequestFactory.supportConversationMessagesRequest(
                    MelneLinApplication.getPreferencesManager().getPhoneNumber(),
                    questionId);
            executeRequest(request, requestCallback);
            showActionBarProgress();
        }
    }

    private void reloadConversation() {
        // Clearing the flag first is what makes loadConversation issue a fresh request.
        messagesLoaded = false;
        loadConversation();
    }

    private void showAlertFooter() {
        alertFooter.setVisibility(View.VISIBLE);
    }

    private void hideAlertFooter() {
        alertFooter.setVisibility(View.GONE);
    }

    private void showSendingState() {
        hideAlertFooter();
        // While sending, the input and send button are disabled, but the attach button stays
        // enabled.
        sendingFooter.setVisibility(View.VISIBLE);
        questionInput.setEnabled(false);
        sendButton.setEnabled(false);

        // Posted to the list's queue so the updater runs later on the UI thread, after this
        // method's view changes.
        messageList.post(new SupportConversationCountUpdater(this));
    }

    private void hideSendingState() {
        sendingFooter.setVisibility(View.GONE);
        questionInput.setEnabled(true);
        sendButton.setEnabled(true);
    }

    /**
     * Static entry points let other classes drive this instance's private loading, sending and
     * footer state.
     */
    public static void showMessages(SupportConversationActivity activity, List<SupportConversationMessage> entries) {
        activity.showMessages(entries);
    }

    public static void hideSendingState(SupportConversationActivity activity) {
        activity.hideSendingState();
    }

    public static void loadConversation(SupportConversationActivity activity) {
        activity.loadConversation();
    }

    public static void reloadConversation(SupportConversationActivity activity) {
        activity.reloadConversation();
    }

    public static void sendPaymentInfo(SupportConversationActivity activity) {
        activity.sendPaymentInfo();
    }

    public static void showAlertFooter(SupportConversationActivity activity) {
        activity.showAlertFooter();
    }

    public static boolean getHasTextQuestion(SupportConversationActivity activity) {
        return activity.hasTextQuestion;
    }

    public static EditText getQuestionInput(SupportConversationActivity activity) {
        return activity.questionInput;
    }

    public static ListView getMessageList(SupportConversationActivity activity) {
        return activity.messageList;
    }

    public static SupportConversationMessagesAdapter getMessagesAdapter(SupportConversationActivity activity) {
        return activity.messagesAdapter;
    }

    public static void setMessagesLoaded(SupportConversationActivity activity, boolean messagesLoaded) {
        activity.messagesLoaded = messagesLoaded;
    }

    public static void setQuestionId(SupportConversationActivity activity, long questionId) {
        activity.questionId = questionId;
    }

    @Override
    public boolean onGcmPushReceive(final GcmActionType actionType, final JSONObject params, boolean isInBackground) {
        boolean result;
        // Handled here only in the foreground for a support push about this same question; the
        // -100 default means a push without questionId never matches, not even a new question's
        // -1.
        if (!isInBackground && actionType == GcmActionType.PUSH_ACTIVITY
                && PushActivityType.from(params) == PushActivityType.SUPPORT_WITH_ID
                && params.optLong("questionId", -100) == questionId) {
            reloadConversation();
            result = true;
        } else {
            result = super.onGcmPushReceive(actionType, params, isInBackground);
        }
        return result;
    }

    public void sendCommentToSupportConversation(String comment, Uri imageUri) {
        final String sessionId = MelneLinApplication.getPreferencesManager().getPhoneNumber();
        final Request request;
        if (questionId == -1) {
            trackEvent(R.string.analytics_group_support, R.string.analytics_event_help_support_question_create);
            // With no question yet the message opens a new one; otherwise it is added as a comment
            // to the existing question.
            request = RequestFactory.supportMessageWithImageRequest(sessionId, comment, imageUri);
        } else {
            trackEvent(R.string.analytics_group_support, R.string.analytics_event_help_support_dialog_question_create);
            request = RequestFactory.supportCommentRequest(sessionId, questionId, comment, imageUri);
        }

        // Example: a confirmed picture arrives as (null, uri), so hasTextQuestion becomes false; a
        // typed question sets it true.
        hasTextQuestion = comment != null;

        executeRequest(request, requestCallback);
        showSendingState();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.question_send:
                // Text is trimmed, so input made only of spaces sends nothing.
                final String question = questionInput.getText().toString().trim();
                if (!TextUtils.isEmpty(question)) {
                    sendCommentToSupportConversation(question, null);
                }
                break;
            case R.id.image_select:
                // Opens a gallery chooser whose result returns under imageRequestCode.
                final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(Intent.createChooser(intent, getString(R.string.image_chooser_choose_from_gallery)), imageRequestCode);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == imageRequestCode) {
            // Each of the three handled request codes sets resumedFromResult, even on a cancelled
            // result, so returning from them never reloads the chat.
            resumedFromResult = true;
            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    // A picked image is not sent directly; it goes to the confirmation screen
                    // first.
                    PictureConfirmationActivity.startActivityForResult(this, data.getData());
                }
            }
        } else if (requestCode == PictureConfirmationActivity.REQ_PICTURE_CONFIRM) {
            resumedFromResult = true;
            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    // The confirmed image is sent with no text.
                    sendCommentToSupportConversation(null, data.getData());
                    resumedFromResult = true;
                }
            }
        } else if (requestCode == FullscreenImageViewer.REQ_FULLSCREEN_VIEW) {
            resumedFromResult = true;
        }
    }

    @Override
    public boolean isReadyForPull() {
        return false;
    }

    @Override
    protected boolean isUpNavigationDisabled() {
        // Read from the intent with default false; the payment-info launcher always sets it true.
        return getIntent().getBooleanExtra("EXTRA_SKIP_PARENT_ACTIVITY_MANIFEST_PRESET", false);
    }

    public static void startActivityNewQuestion(Context context) {
        startActivityNewQuestion(context, false);
    }

    public static void startActivityNewQuestion(Context context, boolean skipParent) {
        // New questions are launched with id -1.
        startActivity(context, -1, skipParent);
    }

    public static void startActivity(Context context, long questionId) {
        startActivity(context, questionId, false);
    }

    public static void startActivity(Context context, long questionId, boolean skipParent) {
        Intent intent = new Intent(context, SupportConversationActivity.class);
        intent.putExtra("questionId", questionId);
        intent.putExtra("EXTRA_SKIP_PARENT_ACTIVITY_MANIFEST_PRESET", skipParent);
        context.startActivity(intent);
    }

    /**
     * Sets no questionId, so onCreate reads -1 and the screen starts as a new question carrying
     * the payment details.
     */
    public static void startActivity(final Activity activity, SupportPaymentInfo supportPaymentInfo) {
        Intent intent = new Intent(activity, SupportConversationActivity.class);
        intent.putExtra("BUNDLE_SUPPORT_PAYMENT_INFO", supportPaymentInfo);
        intent.putExtra("EXTRA_SKIP_PARENT_ACTIVITY_MANIFEST_PRESET", true);
        activity.startActivity(intent);
    }
}
