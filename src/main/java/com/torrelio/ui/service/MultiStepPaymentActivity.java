/*
 * Runs a multi-step service payment whose screen follows a server check state (checkState) and the
 * current step's info (stepState). While the state is UNKNOWN, needsRelogin sends a check request;
 * results reach handleState, which resets to an empty step for NEW and hands STEP_READY,
 * PROVIDER_ANSWER_WAITING and REJECTED_BY_PROVIDER to a background load task. setStateAndInfo
 * stores the outcome and either re-initializes the screen or schedules delayed polls on handler3
 * with a backoff policy. checkCardActivation combines both states into a StepCondition, which
 * relabels and rewires the two buttons and gates the final and intermediate step hooks. Cancel,
 * back and dialog answers send a cancel request through navigateBack.
 */
package com.torrelio.ui.service;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.InputBundle;
import com.torrelio.data.input.MultiStepPayment;
import com.torrelio.data.model.CardInfo;
import com.torrelio.data.model.MultiStepSrvCheckResult;
import com.torrelio.data.model.MultiStepSrvShortCheckInfo;
import com.torrelio.gcm.GcmActionType;

import org.json.JSONObject;

import melnelin.BackoffPolicy;
import melnelin.DialogHelper;
import melnelin.ErrorReporter;
import melnelin.InputField;
import melnelin.InputFieldBinder;
import melnelin.LocalizationManager;
import melnelin.MultiStepActivityCloseCallback;
import melnelin.MultiStepCancelClickListener;
import melnelin.MultiStepCheckRequest;
import melnelin.MultiStepConfirmNewClickListener;
import melnelin.MultiStepInfoLoadTask;
import melnelin.MultiStepCancelRequest;
import melnelin.MultiStepNextListener;
import melnelin.MultiStepRequestRunnable;
import melnelin.MultiStepRetryClickListener;
import melnelin.MultiStepSrvCheckState;
import melnelin.MultiStepStartListener;
import melnelin.MultiStepStateCheckRequest;
import melnelin.MultiStepViewVisibility;
import melnelin.RequestFactory;
import melnelin.ThresholdBackoff;
import melnelin.UiUtils;

public class MultiStepPaymentActivity extends CommonPaymentActivity {
    /**
     * Dialog request codes drawn when the class loads; onYesClicked and onNoClicked compare
     * against them to choose between a plain cancel, a forced cancel and a cancel that keeps the
     * entered values.
     */
    public final static int retryRequestId = DialogHelper.nextRequestCode();
    public final static int forcedRetryRequestId = DialogHelper.nextRequestCode();
    public final static int applyRequestId = DialogHelper.nextRequestCode();
    /**
     * Replaced as a whole by setStateAndInfo; starts empty, so it reports no info, no passed check
     * and no confirmation until the first result arrives.
     */
    private MultiStepSrvCheckState stepState = new MultiStepSrvCheckState();
    /**
     * Starts as UNKNOWN, which makes needsRelogin request the check and makes isInitialState true.
     */
    private MultiStepSrvShortCheckInfo.State checkState = MultiStepSrvShortCheckInfo.State.UNKNOWN;
    private View waitingView2;
    private Button payConfirmButton2, firstButton;
    /**
     * Holds the pending poll; every schedule, navigateBack and onDestroy clear it first, so at
     * most one poll runnable is queued.
     */
    private Handler handler3 = new Handler();
    /**
     * Advanced before each scheduled poll and reset when waiting begins or a state-change push
     * arrives, so the delay grows only across consecutive waiting results.
     */
    private BackoffPolicy pollPolicy = new ThresholdBackoff();
    /**
     * Inflated on the first confirmed step and null until then.
     */
    private View notFoundView;
    private TextView notFoundDescView;
    /**
     * Chosen in createPaymentObject: false on the initial step, so canGoBack returns true; true on
     * later steps, where the superclass decides.
     */
    private boolean delegateBackToSuper = false;
    /**
     * The single running load task; startCheckTask cancels the previous one so only the newest
     * result is applied.
     */
    private MultiStepInfoLoadTask checkTask;
    private MultiStepCheckRequest checkCallback = new MultiStepCheckRequest(this);
    private MultiStepCancelRequest retryCallback = new MultiStepCancelRequest(this);
    private MultiStepStateCheckRequest stepCallback = new MultiStepStateCheckRequest(this);

    private View.OnClickListener cancelClickListener = new MultiStepCancelClickListener(this);
    private View.OnClickListener doneClickListener = new MultiStepRetryClickListener(this);
    private View.OnClickListener newClickListener = new MultiStepConfirmNewClickListener(this);

    @Override
    protected void needsRelogin() {
        // Until a state is known, the base behavior is replaced: the waiting view is shown with
        // its tagged content hidden and the server is asked for the current check.
        if (checkState == MultiStepSrvShortCheckInfo.State.UNKNOWN) {
            getRemoveCardBundle();
            executeRequest(RequestFactory.multiStepSrvCheckRequest(serviceInfo.getId()), checkCallback, false);
        } else {
            super.needsRelogin();
        }
    }

    @Override
    protected void configurePayment() {
        super.configurePayment();
        // Hides the waiting view that initViews inflated, after the base configuration has run.
        getAmountExtra();
    }

    @Override
    protected void initViews() {
        // Each ViewStub can inflate only once, so this setup must run only once per activity.
        super.initViews();
        waitingStub.setLayoutResource(R.layout.view_multi_step_srv_waiting);
        waitingView2 = waitingStub.inflate();
        // The tag object is what applyInputBundles and getRemoveCardBundle later call show or hide
        // on.
        waitingView2.setTag(new MultiStepViewVisibility(waitingView2));
        Button cancelBtn = (Button) waitingView2.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(cancelClickListener);

        final ViewStub addInfoStub = (ViewStub) findViewById(R.id.additional_info);
        addInfoStub.setLayoutResource(R.layout.item_multi_step_first_button);
        // The inflated first button becomes the pay button, and the layout's own confirm button is
        // restyled, hidden and reused as the second button that updateButtons relabels.
        firstButton = (Button) addInfoStub.inflate().findViewById(R.id.multi_step_first_button);
        payConfirmButton2 = (Button) findViewById(R.id.payment_pay_confirm_button);
        payConfirmButton2.setBackgroundResource(R.drawable.btn_blue);
        UiUtils.setVisible(payConfirmButton2, false);
        setPayButton(firstButton);
    }

    @Override
    protected void showProgressOverlay(String updateMessage) {
        try {
            // Buttons are refreshed before the base overlay, so the labels match the current
            // StepCondition.
            updateButtons();
            super.showProgressOverlay(updateMessage);
            if (stepState.isInfoAvailable()) {
                updateNotFoundView();
            } else {
                UiUtils.setVisible(notFoundView, false);
            }
            if (stepState.isCheckPassed()) {
                paymentFields.setHasListViewInside(true);
            } else {
                paymentFields.setHasListViewInside(false);
            }
            final MultiStepPayment multiStepPayment = (MultiStepPayment) payment;
            // Commissions are saved on the initial step and on steps that have not passed the
            // check; otherwise a MultiStepNextListener is attached to the payment.
            if (isInitialState() || !stepState.isCheckPassed()) {
                multiStepPayment.saveCommissions();
            } else {
                multiStepPayment.setChangeListener2(new MultiStepNextListener(this));
            }
        } catch (Exception e) {
            // Outside dev builds the exception is reported; in every build a blocking error dialog
            // follows.
            if (!MelneLinApplication.isDevBuild()) ErrorReporter.report(e);
            showBlockingDialog(R.string.multi_step_external_error, new MultiStepStartListener(this));
        }
    }

    @Override
    public void onPay() {
        if (!stepState.isInfoAvailable()) {
            // A step without info pays against the card entry with CardInfo.ZERO_ID rather than
            // the user's selection.
            payment.getCardField().selectByValue(CardInfo.ZERO_ID);
        }
        super.onPay();
    }

    @Override
    protected void showServiceTitle() {
        String title = getServiceTitleText();
        // An empty title is not localized, and an empty localized text is passed through
        // unformatted; otherwise the step number getDuration() + 1 is inserted, so a duration of 2
        // shows as 3.
        String localized = !TextUtils.isEmpty(title) ? LocalizationManager.getInstance().getLocalizedText(title) : null;
        super.setServiceTitleText(!TextUtils.isEmpty(localized) ?
                getString(R.string.multi_step_title, localized, stepState.getDuration() + 1)
                : localized);
    }

    @Override
    protected void onFinalStep() {
        // Both step hooks run the superclass logic only for FINAL_AND_PAYMENT; every other
        // condition leaves them empty.
        if (checkCardActivation() == StepCondition.FINAL_AND_PAYMENT) {
            super.onFinalStep();
        }
    }

    @Override
    protected void onIntermediateStep() {
        if (checkCardActivation() == StepCondition.FINAL_AND_PAYMENT) {
            super.onIntermediateStep();
        }
    }

    @Override
    public boolean isFinalStep() {
        // Requires both the base identity condition and FINAL_AND_PAYMENT.
        return super.isFinalStep() && checkCardActivation() == StepCondition.FINAL_AND_PAYMENT;
    }

    public enum StepCondition {
        FIRST, INTERMEDIATE_WITHOUT_LIST_SCREEN, INTERMEDIATE_WITH_LIST_SCREEN, FINAL_AND_NOT_FOUND, FINAL_AND_ERROR, FINAL_AND_PAYMENT, UNKNOWN
    }

    /**
     * Used when waiting for the provider begins: the view is visible with its tagged content
     * shown.
     */
    private void applyInputBundles() {
        ((MultiStepViewVisibility) waitingView2.getTag()).show();
        waitingView2.setVisibility(View.VISIBLE);
    }

    /**
     * Used while a request is in flight: the view is visible but its tagged content is hidden.
     */
    private void getRemoveCardBundle() {
        ((MultiStepViewVisibility) waitingView2.getTag()).hide();
        waitingView2.setVisibility(View.VISIBLE);
    }

    private void getAmountExtra() {
        waitingView2.setVisibility(View.GONE);
    }

    // Maps the check state and the current step info to the screen's step condition
    private StepCondition checkCardActivation() {
        // The tests run in order. For STEP_READY, a confirmed step wins over info, and info wins
        // over a passed check: confirmed with info gives FINAL_AND_NOT_FOUND, while unconfirmed
        // with info gives FINAL_AND_PAYMENT. PROVIDER_ANSWER_WAITING and UNKNOWN both give
        // UNKNOWN.
        return checkState == MultiStepSrvShortCheckInfo.State.NEW ?
                StepCondition.FIRST
                : checkState == MultiStepSrvShortCheckInfo.State.STEP_READY ?
                stepState.isConfirmed() ?
                        StepCondition.FINAL_AND_NOT_FOUND
                        : stepState.isInfoAvailable() ?
                        StepCondition.FINAL_AND_PAYMENT
                        : stepState.isCheckPassed() ?
                        StepCondition.INTERMEDIATE_WITH_LIST_SCREEN
                        : StepCondition.INTERMEDIATE_WITHOUT_LIST_SCREEN
                : checkState == MultiStepSrvShortCheckInfo.State.REJECTED_BY_PROVIDER ?
                        StepCondition.FINAL_AND_ERROR
                        : StepCondition.UNKNOWN;
    }

    private void updateButtons() {
        final StepCondition stage = checkCardActivation();
        // UNKNOWN, which includes waiting, leaves both buttons as they were.
        if (stage != StepCondition.UNKNOWN) {
            // The second button is hidden for FIRST and INTERMEDIATE_WITH_LIST_SCREEN; for
            // example, FINAL_AND_ERROR shows Done on the first button and New on the second.
            UiUtils.setVisible(payConfirmButton2,
                    stage != StepCondition.FIRST && stage != StepCondition.INTERMEDIATE_WITH_LIST_SCREEN);
            switch (stage) {
                case FIRST:
                    firstButton.setText(R.string.next);
                    firstButton.setOnClickListener(payButtonClickListener);
                    break;
                case INTERMEDIATE_WITHOUT_LIST_SCREEN:
                case FINAL_AND_PAYMENT:
                    firstButton.setText(R.string.next);
                    firstButton.setOnClickListener(payButtonClickListener);
                    payConfirmButton2.setText(R.string.multi_step_btn_cancel);
                    payConfirmButton2.setOnClickListener(cancelClickListener);
                    break;
                case INTERMEDIATE_WITH_LIST_SCREEN:
                    firstButton.setText(R.string.multi_step_btn_cancel);
                    firstButton.setOnClickListener(cancelClickListener);
                    break;
                case FINAL_AND_NOT_FOUND:
                case FINAL_AND_ERROR:
                    firstButton.setText(R.string.multi_step_btn_done);
                    firstButton.setOnClickListener(doneClickListener);
                    payConfirmButton2.setText(R.string.multi_step_btn_new);
                    payConfirmButton2.setOnClickListener(newClickListener);
                    break;
            }
        }
    }

    private void updateNotFoundView() {
        // The message panel is inflated lazily into pre_item_list_stub, then filled with the step
        // message and scrolled into view at the top.
        if (stepState.isConfirmed()) {
            if (notFoundView == null) {
                final ViewStub notFoundStub = (ViewStub) findViewById(R.id.pre_item_list_stub);
                notFoundStub.setLayoutResource(R.layout.activity_multi_step_srv_not_found_data);
                notFoundView = notFoundStub.inflate();
                notFoundDescView = (TextView) notFoundView.findViewById(R.id.not_found_desc);
            }
            UiUtils.setVisible(notFoundView, true);
            InputFieldBinder.setText(notFoundDescView, stepState.getMessage());
            paymentFields.smoothScrollTo(0, 0);
        } else {
            UiUtils.setVisible(notFoundView, false);
        }
    }

    @Override
    protected InputBundle getValuesBundle() {
        // Preset values are offered only in the NEW state; later steps supply none.
        return isNewState() ? super.getValuesBundle() : null;
    }

    @Override
    protected void createPaymentObject() {
        try {
            // The initial step wraps the base payment. A passed check builds the payment from the
            // step parameters alone, and any other step also passes the step's name values.
            if (isInitialState()) {
                super.createPaymentObject();
                payment = new MultiStepPayment(payment);
                delegateBackToSuper = false;
            } else if (stepState.isCheckPassed()) {
                payment = new MultiStepPayment(serviceInfo, stepState.getParameters());
                delegateBackToSuper = true;
            } else {
                payment = new MultiStepPayment(serviceInfo, stepState.getParameters(), stepState.getNameValues());
                delegateBackToSuper = true;
            }
            // A step without info is intermediate: it is sent at once, and only the final step
            // goes through the confirmation.
            confirmationRequired = !stepState.isInfoAvailable();
        } catch (Exception e) {
            // On failure the payment is cleared, the error is reported outside dev builds, and a
            // blocking error dialog is shown.
            payment = null;
            if (!MelneLinApplication.isDevBuild()) ErrorReporter.report(e);
            showBlockingDialog(R.string.multi_step_external_error, new MultiStepActivityCloseCallback(this));
        }
    }

    @Override
    public boolean canGoBack() {
        return delegateBackToSuper ? super.canGoBack() : true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending polls and the load task so neither reaches the activity after it is
        // destroyed.
        handler3.removeCallbacksAndMessages(null);
        cancelCheckTask();
    }

    private void cancelCheckTask() {
        if (checkTask != null) {
            // cancel(true) also allows the running task to be interrupted.
            checkTask.cancel(true);
            checkTask = null;
        }
    }

    private void startCheckTask(MultiStepSrvShortCheckInfo.State state, MultiStepSrvCheckResult result) {
        cancelCheckTask();
        checkTask = new MultiStepInfoLoadTask(this, state, result);
        checkTask.executeTask(new Void[0]);
    }

    @Override
    protected boolean interceptBack() {
        getRemoveCardBundle();
        return false;
    }

    @Override
    public void onPaymentSuccess(Bundle bundle) {
        // Replaces the base success flow, so no favorites dialog appears; the result parcel must
        // be present, and its state goes back through handleState.
        final MultiStepSrvCheckResult result = bundle.getParcelable("BUNDLE_EXTRA_MULTI_STEP_SRV_OPERATION_RESULT");
        handleState(result.getState(), result);
    }

    private void resetDisabledStates(InputBundle bundle) {
        for (InputField field : bundle.getFields()) {
            // Clears each field's disabled state so the values can be stored and reused after the
            // cancel.
            field.getController().resetDisabledState();
        }
    }

    private void schedulePoll() {
        // The policy advances before posting, so even the first poll after a reset uses the
        // advanced delay.
        pollPolicy.advance();
        handler3.removeCallbacksAndMessages(null);
        handler3.postDelayed(new MultiStepRequestRunnable(this), pollPolicy.getDelay());
    }

    private void restartPoll() {
        pollPolicy.reset();
        schedulePoll();
    }

    private void navigateBack(boolean forceCancel) {
        // Stops polling and shows the in-flight view, then sends a cancel request whose
        // forceCancel flag comes from the dialog answered; the result goes to retryCallback.
        handler3.removeCallbacksAndMessages(null);
        getRemoveCardBundle();
        executeRequest(RequestFactory.multiStepSrvCancelRequest(serviceInfo.getId(), forceCancel), retryCallback, false);
    }

    private void changeState(MultiStepSrvShortCheckInfo.State state) {
        handleState(state, null);
    }

    private void handleState(MultiStepSrvShortCheckInfo.State newState, MultiStepSrvCheckResult multiStepResult) {
        // NEW is applied at once with an empty step. Three states wait for the load task, and any
        // other state, such as UNKNOWN, is handled as NEW; that recursion ends because NEW is
        // matched directly.
        switch (newState) {
            case NEW:
                setStateAndInfo(newState, new MultiStepSrvCheckState());
                break;

            case STEP_READY:
            case PROVIDER_ANSWER_WAITING:
            case REJECTED_BY_PROVIDER:
                startCheckTask(newState, multiStepResult);
                break;

            default:
                changeState(MultiStepSrvShortCheckInfo.State.NEW);
        }
    }

    private void setStateAndInfo(MultiStepSrvShortCheckInfo.State newState, MultiStepSrvCheckState stepState) {
        // The step info is stored for every state, including ones the switch ignores, whose
        // checkState stays as it was.
        this.stepState = stepState;
        switch (newState) {
            case STEP_READY:
            case NEW:
            case REJECTED_BY_PROVIDER:
                // These states are stored and the screen is rebuilt from the intent.
                checkState = newState;
                initFromIntent();
                break;

            case PROVIDER_ANSWER_WAITING:
                // Only the first waiting result refreshes the title, shows the waiting view and
                // resets the backoff; repeated waiting results just schedule the next poll with a
                // longer delay.
                if (checkState != newState) {
                    showServiceTitle();
                    applyInputBundles();
                    pollPolicy.reset();
                }
                checkState = newState;
                schedulePoll();
                break;
        }
    }

    @Override
    public void onYesClicked(int requestCode, String dialogId, Bundle paymentBundle) {
        if (requestCode == retryRequestId) {
            navigateBack(false);
        } else if (requestCode == forcedRetryRequestId) {
            navigateBack(true);
        } else if (requestCode == applyRequestId) {
            // The payment, with its fields re-enabled, is stored in the intent under
            // "valuesSetter" before the cancel request.
            resetDisabledStates((InputBundle) payment);
            getIntent().putExtra("valuesSetter", payment);
            navigateBack(false);
        } else {
            super.onYesClicked(requestCode, dialogId, paymentBundle);
        }
    }

    @Override
    public void onNoClicked(int requestCode, Bundle paymentBundle) {
        if (requestCode == retryRequestId) {
            final MultiStepSrvCheckResult result = paymentBundle.getParcelable("BUNDLE_EXTRA_MULTI_STEP_SRV_OPERATION_RESULT");
            // Declining a retry re-applies the result carried in the dialog's bundle.
            handleState(result.getState(), result);
        } else {
            super.onNoClicked(requestCode, paymentBundle);
        }
    }

    @Override
    public boolean onGcmPushReceive(GcmActionType action, JSONObject json, boolean isInBackground) {
        boolean handled = false;
        // A state-change push while resumed restarts polling only when waiting. The push counts as
        // handled either way.
        if (!isInBackground && action == GcmActionType.MULTI_STEP_SRV_STATE_CHANGED) {
            if (checkState == MultiStepSrvShortCheckInfo.State.PROVIDER_ANSWER_WAITING) {
                restartPoll();
            }
            handled = true;
        } else {
            handled = super.onGcmPushReceive(action, json, isInBackground);
        }
        return handled;
    }

    @Override
    public boolean isReadyForPull() {
        // Pull to refresh is allowed only in the NEW state.
        return isNewState() && super.isReadyForPull();
    }

    private boolean isNewState() {
        return this.checkState == MultiStepSrvShortCheckInfo.State.NEW;
    }

    private boolean isInitialState() {
        // A null serviceInfo also counts as initial, whatever the check state.
        return this.checkState == MultiStepSrvShortCheckInfo.State.UNKNOWN || this.checkState == MultiStepSrvShortCheckInfo.State.NEW || serviceInfo == null;
    }

    // Accessors for the request callbacks and listeners in melnelin.

    public static void applyState(MultiStepPaymentActivity activity, MultiStepSrvShortCheckInfo.State state) {
        activity.changeState(state);
    }

    public static void applyStateWithInfo(MultiStepPaymentActivity activity, MultiStepSrvShortCheckInfo.State state, MultiStepSrvCheckState stepState) {
        activity.setStateAndInfo(state, stepState);
    }

    public static void handleStateResult(MultiStepPaymentActivity activity, MultiStepSrvShortCheckInfo.State state, MultiStepSrvCheckResult result) {
        activity.handleState(state, result);
    }

    public static void hideWaitingView(MultiStepPaymentActivity activity) {
        activity.getAmountExtra();
    }

    public static void retryCheck(MultiStepPaymentActivity activity, boolean forceCancel) {
        activity.navigateBack(forceCancel);
    }

    public static MultiStepStateCheckRequest getStepCallback(MultiStepPaymentActivity activity) {
        return activity.stepCallback;
    }
}
