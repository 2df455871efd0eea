/*
 * Serves as the base activity for payment screens. It sends the payment request, handles an
 * external result or an SMS-code result, and after success offers to save the payment as a
 * favorite, followed by a reminder choice. Each answer to the reminder choice sends a
 * favoriteEditRequest. Blocking and message dialogs hide the content view and share one
 * dialogShowing flag, so later calls are ignored. dispatchPaymentAction splits into the
 * onFinalStep and onIntermediateStep hooks that subclasses override, and transactionDate survives
 * recreation through the saved instance state.
 */
package com.torrelio.ui.service;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.FavoritePayment;
import com.torrelio.data.input.Payment;
import com.torrelio.data.model.AutoConfigurationInfo;
import com.torrelio.data.request.Request;
import com.torrelio.dialogs.SetReminderDialogFragment;
import com.torrelio.ui.common.InputFieldsBaseActivity;
import com.torrelio.util.UpdateKind;

import java.util.Calendar;

import melnelin.FavoritePaymentUtils;
import melnelin.IdentityAndDictionariesListener;
import melnelin.NumberUtils;
import melnelin.OnCompleteListener;
import melnelin.OutdatedMetadataListener;
import melnelin.PaymentDeferredRunnable;
import melnelin.YesNoDialogListener;
import melnelin.PaymentGoBackCallback;
import melnelin.PaymentRequestHandler;
import melnelin.PaymentRetryCallback;
import melnelin.PaymentStateUpdateListener;
import melnelin.PeriodSelectedListener;
import melnelin.PeriodSelectionHost;
import melnelin.ReminderListener;
import melnelin.RequestFactory;
import melnelin.ReviewPromptCounter;
import melnelin.ServiceGroupRegistry;
import melnelin.ToastUtils;
import melnelin.UiUtils;
import melnelin.UpdateSubscriber;
import melnelin.DialogHelper;

public abstract class PaymentActionsListener extends InputFieldsBaseActivity
        implements DialogInterface.OnClickListener, PeriodSelectedListener, YesNoDialogListener, ReminderListener, PeriodSelectionHost {
    /**
     * The dialog codes come from DialogHelper and the activity code from NumberUtils; the matching
     * handlers compare against them.
     */
    private static final int addFavoriteDialogId = DialogHelper.nextRequestCode();
    private static final int reminderDialogId = DialogHelper.nextRequestCode();
    private static final int paymentRequestCode = NumberUtils.nextId();
    public Payment payment;
    private final PaymentRequestHandler requestCallback = new PaymentRequestHandler(this, null);
    /**
     * Zero until the first submit; kept across resubmits and across recreation, so a retry carries
     * the same transaction time.
     */
    private long transactionDate;
    /**
     * Set when a blocking or message dialog opens; nothing in this class sets it back to false.
     */
    protected boolean dialogShowing = false;

    private final UpdateSubscriber baseDictionariesListener = new PaymentStateUpdateListener(this, UpdateKind.BaseDictionaries);

    private final OnCompleteListener blockingDialogListener = new PaymentGoBackCallback(this);

    private final OnCompleteListener infoDialogListener = new PaymentRetryCallback(this);

    private final Runnable delayedDialogTask = new PaymentDeferredRunnable(this);

    public static int getPaymentRequestCode() {
        return paymentRequestCode;
    }

    public static void applyDictionaryUpdate(PaymentActionsListener listener, String updateMessage) {
        listener.updateBaseDictionaries(updateMessage);
    }

    public static void applyIdentityUpdate(PaymentActionsListener listener, String updateMessage) {
        listener.updateIdentityAndDictionaries(updateMessage);
    }

    public static boolean checkAccountMissing(PaymentActionsListener listener) {
        return listener.isServiceUnavailable();
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Restored only when the key is present, so a fresh start keeps zero.
        if (bundle != null && bundle.containsKey("transactionDate")) {
            transactionDate = bundle.getLong("transactionDate");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putLong("transactionDate", transactionDate);
    }

    public void refreshAndFinish() {
        MelneLinApplication.update(UpdateKind.BaseDictionaries);
        finish();
    }

    protected boolean initPullToRefresh() {
        // True while a dialog is open or when there is no payment or service; showBlockedIfNeeded
        // then shows the blocked-service dialog.
        return dialogShowing || !isActionBarShowing();
    }

    protected boolean showBlockedIfNeeded() {
        if (initPullToRefresh()) {
            showServiceBlocked();
            return true;
        }
        return false;
    }

    public void showServiceBlocked() {
        showErrorDialog2(R.string.payment_service_blocked);
    }

    protected void showErrorDialog2(int messageId) {
        showBlockingDialog(messageId, blockingDialogListener);
    }

    protected void showBlockingDialog(int messageId, OnCompleteListener listener) {
        // Only the first dialog is shown; the content view is hidden behind it.
        if (!dialogShowing) {
            dialogShowing = true;
            DialogHelper.showErrorDialogWithCallback(this, UiUtils.getString(messageId), listener);
            UiUtils.setVisible(this, android.R.id.content, false);
        }
    }

    protected void showMessageDialog(String message, String details, String yesButton, int requestCode) {
        if (!dialogShowing) {
            dialogShowing = true;
            // Opens a yes/no dialog with an empty string before the message, using the given
            // request code.
            DialogHelper.showYesNoDialogStrings(this, requestCode, "", message, details, yesButton, null, false);
            UiUtils.setVisible(this, android.R.id.content, false);
        }
    }

    protected void finishWithSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    public void finishAddedToFavorites() {
        Intent result = new Intent();
        result.putExtra("addedToFavorites", true);
        setResult(RESULT_OK, result);
        finish();
    }

    private Bundle buildPaymentBundle(Payment payment) {
        Bundle result = new Bundle();
        result.putParcelable("payment", payment);
        return result;
    }

    private Payment readPaymentBundle(Bundle bundle) {
        // Returns null when the bundle is null or has no "payment" entry, which makes both
        // reminder handlers do nothing.
        return bundle != null && bundle.containsKey("payment") ? (Payment)bundle.getParcelable("payment") : null;
    }

    public abstract void updateScreenContent();

    private void setFavoriteTitle(FavoritePayment favorite) {
        // The default title is set only when the favorite and its title field both exist.
        if (favorite != null && favorite.getTitleField() != null)
            favorite.getTitleField().setStringValue(getString(R.string.confirmation_default_favorite_title));
    }

    private void saveFavorite(FavoritePayment favorite) {
        if (favorite != null)
            executeRequest(RequestFactory.favoriteEditRequest(favorite), requestCallback);
    }

    protected void submitPayment() {
        submitPaymentWithCode(null);
    }

    protected void submitPaymentWithCode(String smsCode) {
        // A new timestamp is taken only on the first submit or when an SMS code is given. For
        // example, the first submit stores the time T, a plain resubmit reuses T, and a resubmit
        // with a code takes a new time.
        if (transactionDate == 0 || smsCode != null) {
            transactionDate = Calendar.getInstance().getTimeInMillis();
        }
        final Request paymentRequest = RequestFactory.paymentRequest(payment, transactionDate, smsCode);
        // The third argument comes from interceptBack, which subclasses can override.
        executeRequest(paymentRequest, requestCallback, interceptBack());
        paymentRequest.setClassLoader(Payment.class.getClassLoader());
    }

    protected boolean interceptBack() {
        return true;
    }

    @Override
    public void onSetReminder(int channel, AutoConfigurationInfo.Period period, long notificationTime, Bundle data) {
        // Accepting the reminder saves a favorite with the chosen period and time and the default
        // title.
        final Payment payment = readPaymentBundle(data);
        if (payment != null) {
            trackEvent(R.string.analytics_group_payments, R.string.analytics_event_payment_finish_reminder_agree);
            FavoritePayment favorite = FavoritePaymentUtils.createFavoriteFrom(payment, payment.getService());
            FavoritePaymentUtils.setReminder(favorite, period, notificationTime);
            setFavoriteTitle(favorite);
            saveFavorite(favorite);
        }
    }

    @Override
    public void onCancel(int requestCode, DialogInterface dialogInterface, Bundle data) {
        if (requestCode == reminderDialogId) {
            // Dismissing the reminder dialog still saves the favorite, without a reminder.
            final Payment payment = readPaymentBundle(data);
            if (payment != null) {
                trackEvent(R.string.analytics_group_payments, R.string.analytics_event_payment_finish_reminder_decline);
                FavoritePayment favorite = FavoritePaymentUtils.createFavoriteFrom(payment, payment.getService());
                setFavoriteTitle(favorite);
                saveFavorite(favorite);
            }
        } else {
            super.onCancel(requestCode, dialogInterface, data);
        }
    }

    @Override
    public void onYesClicked(int requestCode, String dialogId, Bundle paymentBundle) {
        if (requestCode == addFavoriteDialogId) {
            trackEvent(R.string.analytics_group_payments, R.string.analytics_event_payment_finish_favourite_agree);
            // The same payment bundle is passed on, so the reminder handlers can read the payment
            // back.
            SetReminderDialogFragment.show(this, reminderDialogId, true, paymentBundle, false);
        } else {
            super.onYesClicked(requestCode, dialogId, paymentBundle);
        }
    }

    @Override
    public void onNoClicked(int requestCode, Bundle paymentBundle) {
        if (requestCode == addFavoriteDialogId) {
            trackEvent(R.string.analytics_group_payments, R.string.analytics_event_payment_finish_favourite_decline);
            // Declining the favorite finishes with RESULT_OK.
            finishWithSuccess();
        } else {
            super.onNoClicked(requestCode, paymentBundle);
        }
    }

    public void showInfoMessage(String message) {
        DialogHelper.showErrorDialogFull(this, message, infoDialogListener, false);
    }

    public void showWarningMessage(String message) {
        DialogHelper.showErrorDialogFull(this, message, infoDialogListener, false);
    }

    private void updateBaseDictionaries(String updateMessage) {
        // The listener is marked ready and registered before the update is requested.
        final UpdateSubscriber listener = new OutdatedMetadataListener(this, new UpdateKind[] { UpdateKind.BaseDictionaries }, updateMessage);
        listener.setReady(true);
        MelneLinApplication.registerUpdateListener(listener);
        MelneLinApplication.update(UpdateKind.BaseDictionaries);
    }

    private void updateIdentityAndDictionaries(String updateMessage) {
        final UpdateSubscriber listener = new IdentityAndDictionariesListener(this, new UpdateKind[] {
                UpdateKind.Identity, UpdateKind.BaseDictionaries }, updateMessage);
        listener.setReady(true);
        MelneLinApplication.registerUpdateListener(listener);
        // Identity is requested before the base dictionaries; one listener covers both kinds.
        MelneLinApplication.update(UpdateKind.Identity);
        MelneLinApplication.update(UpdateKind.BaseDictionaries);
    }

    protected void refreshBaseDictionaries() {
        addUpdateListener(baseDictionariesListener);
    }

    public void dispatchPaymentAction() {
        if (isFinalStep()) {
            onFinalStep();
        } else {
            onIntermediateStep();
        }
    }

    protected void onFinalStep() {
    }

    protected void onIntermediateStep() {
    }

    public boolean isFinalStep() {
        // Final needs a payment whose service needs identity, from a user not yet identified.
        return isActionBarShowing()
                && payment.getService().needsIdentity()
                && !MelneLinApplication.getUserInfoManager().isIdentified();
    }

    public boolean canGoBack() {
        return false;
    }

    private boolean isServiceUnavailable() {
        // Negative service ids are never unavailable; a non-negative id missing from
        // ServiceGroupRegistry is.
        if (isActionBarShowing()) {
            final long id = payment.getService().getId();
            return id >= 0 && ServiceGroupRegistry.getServiceInfoById(id) == null;
        } else {
            return false;
        }
    }

    private boolean isActionBarShowing() {
        return payment != null && payment.getService() != null;
    }

    /**
     * Tracks the successful payment, refreshes user data and offers to add
     * the payment to favorites or finishes with success
     */
    public void onPaymentSuccess(Bundle paymentBundle) {
        this.trackEvent(R.string.analytics_group_payments, R.string.analytics_event_payment_finish_success);

        MelneLinApplication.trackAppsFlyerEvent(R.string.appsflyer_event_payment_success);

        // Profile, cards and multi-step payments are refreshed before the favorites dialog or the
        // finish.
        MelneLinApplication.update(UpdateKind.Profile, UpdateKind.Cards, UpdateKind.MultiStepPayments);
        showAddToFavoritesOrFinish();
        ReviewPromptCounter.incrementLaterCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful external payment refreshes data and sets RESULT_OK; the activity then
        // finishes if isDead, otherwise the follow-up dialog is posted through delayedDialogTask.
        // Any other result finishes.
        if (requestCode == paymentRequestCode) {
            if (resultCode == RESULT_OK) {
                MelneLinApplication.trackAppsFlyerEvent(R.string.appsflyer_event_payment_success);

                MelneLinApplication.update(UpdateKind.Profile, UpdateKind.Cards, UpdateKind.MultiStepPayments);
                setResult(RESULT_OK);
                ReviewPromptCounter.incrementLaterCount();
                if (isDead()) {
                    finishWithSuccess();
                } else {
                    showDialogFragmentDelayed(delayedDialogTask);
                }
            } else {
                finish();
            }
        } else if (requestCode == 1001) {
            // A result carrying EXTRA_SMS_CODE resubmits with that code, which also renews the
            // transaction time; a missing result or missing data finishes.
            if (resultCode == RESULT_OK && data != null) {
                final String enteredCode = data.getStringExtra("EXTRA_SMS_CODE");
                submitPaymentWithCode(enteredCode);
            } else {
                finish();
            }
        }
    }

    public void showAddToFavoritesOrFinish() {
        // A payment that is a new favorite gets the add-to-favorites dialog; otherwise the
        // activity finishes and a toast shows BUNDLE_SUCCESS_TEXT from the intent, or the default
        // accepted text.
        if (FavoritePaymentUtils.isNewFavorite(payment)) {
            DialogHelper.showYesNoDialogWithOptions(this,
                    addFavoriteDialogId,
                    R.string.payment_add_to_favorites,
                    R.string.payment_do_you_want_to_add_to_favorites,
                    R.string.payment_add,
                    R.string.payment_cancel,
                    buildPaymentBundle(payment),
                    false);
        } else {
            finishWithSuccess();
            ToastUtils.showToast(getIntent().hasExtra("BUNDLE_SUCCESS_TEXT") ?
                    getIntent().getStringExtra("BUNDLE_SUCCESS_TEXT")
                    : getString(R.string.payment_status_accepted), Toast.LENGTH_LONG);
        }
    }
}
