/*
 * Runs a two-step card activation: an SMS code step, then a card PIN step. Each step is a fragment
 * that replaces fragment_container. Every request goes through executeRequest with one shared
 * MdmActivationRequestListener. The static accessors at the end let that listener and an update
 * task read the current step, switch steps, replace the request and session ids, and clear the
 * requestInFlight flag. Back press moves one step back unless a request is in flight.
 */
package com.torrelio.ui.mdm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.MdmLinkResult;
import com.torrelio.data.request.Request;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.util.MdmUtils;

import melnelin.EmptyActivityCallback;
import melnelin.DialogHelper;
import melnelin.ErrorReporter;
import melnelin.MdmActivationRequestListener;
import melnelin.RequestFactory;
import melnelin.RequestListener;
import melnelin.SimRegistrationResolver;
import melnelin.TextFormatUtils;
import melnelin.MelnelinSettings;

public class MdmActivationActivity extends MelneLinSlidingActivity {

    private String cardNumber;

    private String lastFourDigits;

    private String expDate;

    private String sessionId;

    private long requestId;

    private boolean requestInFlight;

    private boolean waitForSms;

    private final MdmActivationRequestListener requestCallback = new MdmActivationRequestListener(this);

    private ActivationProgressFragment progressFragment;

    private Step currentStep;

    /**
     * Each field of the link result goes into a differently named extra: linkDescription holds the
     * card number, linkUrl the expiry, linkTitle the session id and linkId the request id.
     * onCreate reads them back under the same keys.
     */
    public static void startActivityForResult(Activity activity, int requestCode, MdmLinkResult linkResult) {
        Intent intent = new Intent(activity, MdmActivationActivity.class);
        intent.putExtra("BUNDLE_CARD_NUMBER", linkResult.linkDescription);
        intent.putExtra("BUNDLE_EXP_DATE", linkResult.linkUrl);
        intent.putExtra("BUNDLE_SESSION_ID", linkResult.linkTitle);
        intent.putExtra("BUNDLE_REQUEST_ID", linkResult.linkId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdm_activation);

        final Intent intent = getIntent();
        cardNumber = intent.getStringExtra("BUNDLE_CARD_NUMBER");
        // Takes the last four characters; for example, "4000001234565678" gives "5678". These are
        // sent in the SMS resend request.
        lastFourDigits = TextFormatUtils.safeSubstring(
            cardNumber, cardNumber.length() - 4, cardNumber.length());
        expDate = intent.getStringExtra("BUNDLE_EXP_DATE");
        sessionId = intent.getStringExtra("BUNDLE_SESSION_ID");
        requestId = intent.getLongExtra("BUNDLE_REQUEST_ID", 0L);
        // The valid-SIM check decides whether the SMS fragment is told to wait for an incoming
        // SMS.
        waitForSms = SimRegistrationResolver.hasValidSim();
        // A single progress fragment is reused by each showProgressOverlay call.
        progressFragment = new ActivationProgressFragment();
        showStep(Step.SmsPin);
    }

    @Override
    protected boolean isBackBlocked() {
        // While requestInFlight is true, back is blocked without changing step. Otherwise
        // needsRelogin decides: on CardPin it shows SmsPin and returns true; on SmsPin it returns
        // false, so back is not blocked.
        return !initPullToRefresh() && needsRelogin();
    }

    @Override
    public void executeRequest(Request request, RequestListener listener, boolean needEncrypted) {
        super.executeRequest(request, listener, needEncrypted);
        // The flag is set after every request sent through this activity; only the
        // setRequestInFlight accessor clears it.
        requestInFlight = true;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void resendSms() {
        // Shows a fresh SMS fragment before sending the unencrypted resend request.
        showStep(Step.SmsPin);
        executeRequest(RequestFactory.mdmActivationResendSmsRequest(lastFourDigits), requestCallback, false);
    }

    public void sendSmsCode(String smsCode) {
        // This is the only request here sent with needEncrypted true.
        executeRequest(RequestFactory.mdmActivationSmsCodeRequest(smsCode, requestId, sessionId), requestCallback, true);
    }

    public void sendPinAndLink(String pinCode) {
        String encryptedPin;
        try {
            // The PIN is encrypted with the request id and the MDM certificate. On any exception
            // the error is reported outside dev builds, a dialog is shown, and no request is sent.
            encryptedPin = MdmUtils.encryptRequest(pinCode, requestId, MelnelinSettings.getInstance().getMdmCert());
        } catch (Exception e) {
            if (!MelneLinApplication.isDevBuild()) {
                ErrorReporter.report(e);
            }
            DialogHelper.showErrorDialogResWithCallback(this, R.string.mdm_rsa_error, new EmptyActivityCallback(this));
            return;
        }
        // The progress overlay replaces the PIN fragment before the request goes out.
        showProgressOverlay(getString(R.string.mdm_activation_progress_text));
        final Request request = RequestFactory.mdmActivationCardPinRequest(cardNumber, expDate, encryptedPin, requestId, sessionId);
        executeRequest(request, requestCallback, false);
    }

    private boolean initPullToRefresh() {
        return requestInFlight;
    }

    private void showProgressOverlay(String progressText) {
        setActionBarTitleResId(R.string.mdm_card_activation_title);
        progressFragment.setProgressText(progressText);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, progressFragment);
        transaction.commit();
        // Applies the replace at once instead of leaving it queued.
        fragmentManager.executePendingTransactions();
    }

    private boolean needsRelogin() {
        // Steps back by ordinal, so going back from CardPin (ordinal 1) shows SmsPin (ordinal 0).
        if (currentStep.ordinal() != 0) {
            showStep(Step.values()[currentStep.ordinal() - 1]);
            return true;
        } else {
            return false;
        }
    }

    private void showStep(Step step) {
        currentStep = step;
        final Bundle args = new Bundle();
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = null;
        switch (step) {
            case SmsPin:
                setActionBarTitleResId(R.string.mdm_card_linking_title_sms);
                fragment = new SmsCodeFragment();
                // Only the SMS step gets an argument; the PIN fragment receives an empty bundle.
                args.putBoolean("EXTRA_WAIT_FOR_SMS", waitForSms);
                break;
            case CardPin:
                setActionBarTitleResId(R.string.mdm_card_linking_title_pin);
                fragment = new PinFragment();
                break;
        }
        fragment.setArguments(args);

        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    /**
     * Back navigation depends on the order of these constants through ordinal - 1.
     */
    public enum Step {
        SmsPin,
        CardPin
    }

    // Accessors for MdmActivationRequestListener and MdmActivationUpdateTask.

    public static Step getCurrentStep(MdmActivationActivity activity) {
        return activity.currentStep;
    }

    public static void invokeShowStep(MdmActivationActivity activity, Step step) {
        activity.showStep(step);
    }

    public static void setRequestId(MdmActivationActivity activity, long requestId) {
        activity.requestId = requestId;
    }

    public static void setSessionId(MdmActivationActivity activity, String sessionId) {
        activity.sessionId = sessionId;
    }

    public static void setRequestInFlight(MdmActivationActivity activity, boolean requestInFlight) {
        activity.requestInFlight = requestInFlight;
    }
}
