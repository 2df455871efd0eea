/*
 * Static entry points for showing yes/no, info and error dialogs, launching card scanning, and
 * showing a greetings dialog. Overloads fill in defaults and funnel into one terminal method per
 * dialog kind, so behaviour changes belong in showYesNoDialogFull, showErrorYesNoDialog,
 * showErrorDialogFull or showErrorDialogResFull. The yes/no and error paths first look up a
 * fragment by a fixed tag and skip showing while one is displayed; the info dialogs get no such
 * check. Completion callbacks are wrapped in click-listener adapters only when they are non-null.
 */
package melnelin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.dialogs.DialogContainerFragment;
import com.torrelio.dialogs.InfoDialogFragment;
import com.torrelio.dialogs.YesNoDialogFragment;
import com.torrelio.ui.common.MelneLinActivity;

import io.card.payment.CardIOActivity;

import java.util.concurrent.atomic.AtomicInteger;

public class DialogHelper {

    /**
     * Shared by all callers and threads; nextRequestCode hands out 1, 2, 3 and so on, so each info
     * dialog shown through it gets a distinct code.
     */
    private static final AtomicInteger requestCodeCounter = new AtomicInteger(0);
    @SuppressWarnings("unused")
    private static final String TAG = DialogHelper.class.getSimpleName();

    /**
     * Holds static helpers only and is never instantiated.
     */
    private DialogHelper() {

    }

    public static int nextRequestCode() {
        return requestCodeCounter.incrementAndGet();
    }

    /**
     * Uses the platform yes/no labels; through the chain below, extras are null, cancelable is
     * true and buttons-visible is false.
     */
    public static void showYesNoDialog(MelneLinActivity activity, int requestCode, int titleResId, int messageResId) {
        showYesNoDialogWithLabels(activity, requestCode, titleResId, messageResId, android.R.string.yes, android.R.string.no);
    }

    public static void showYesNoDialogWithLabels(MelneLinActivity activity, int requestCode, int titleResId, int messageResId, int yesResId, int noResId) {
        showYesNoDialogWithBundle(activity, requestCode, titleResId, messageResId, yesResId, noResId, null);
    }

    public static void showYesNoDialogWithBundle(MelneLinActivity activity, int requestCode, int titleResId, int messageResId, int yesResId, int noResId, Bundle extras) {
        showYesNoDialogWithOptions(activity, requestCode, titleResId, messageResId, yesResId, noResId, extras, true);
    }

    /**
     * Resolves all four resource ids to strings here, so every id must exist in the activity's
     * resources.
     */
    public static void showYesNoDialogWithOptions(MelneLinActivity activity, int requestCode, int titleResId, int messageResId, int yesResId, int noResId, Bundle extras, boolean cancelable) {
        showYesNoDialogStrings(activity, requestCode, activity.getString(titleResId),
                activity.getString(messageResId), activity.getString(yesResId), activity.getString(noResId), extras, cancelable);
    }

    /**
     * Text variant that uses the platform labels, with no extras, and is cancelable.
     */
    public static void showYesNoDialogText(MelneLinActivity activity, int requestCode, String title, String message) {
        showYesNoDialogStrings(activity, requestCode, title, message, activity.getString(android.R.string.yes), activity.getString(android.R.string.no), null, true);
    }

    public static void showYesNoDialogStrings(MelneLinActivity activity, int requestCode, String title, String message, String yes, String no, Bundle extras, boolean cancelable) {
        showYesNoDialogFull(activity, requestCode, title, message, yes, no, extras, cancelable, false);
    }

    /**
     * Does nothing while a dialog under the yes/no tag is showing, so a second request made during
     * display is dropped rather than queued.
     */
    public static void showYesNoDialogFull(MelneLinActivity activity, int requestCode, String title, String message, String yes, String no, Bundle extras, boolean cancelable, boolean buttonsVisible) {
        if (!isDialogShowing(activity, "com.torrelio.dialogs.yesNoDialog")) {
            YesNoDialogFragment.show(activity, requestCode, title, message, yes, no, extras, true, cancelable, buttonsVisible);
        }
    }

    /**
     * Always passes true for the last flag.
     */
    public static void showInfoDialog(MelneLinActivity activity, int titleResId, int messageResId) {
        showInfoDialogWithFlag(activity, titleResId, messageResId, true);
    }

    /**
     * Each call takes a fresh request code from the counter instead of one supplied by the caller.
     */
    public static void showInfoDialogWithFlag(MelneLinActivity activity, int titleResId, int messageResId, boolean showBack) {
        InfoDialogFragment.show(activity, nextRequestCode(), titleResId, messageResId, true, true, true, showBack);
    }

    public static void showInfoDialogText(MelneLinActivity activity, String title, String message, boolean showBack) {
        InfoDialogFragment.show(activity, nextRequestCode(), title, message, true, true, true, showBack);
    }

    public static void showInfoDialogDefault(MelneLinActivity activity, int requestCode, int titleResId, int messageResId) {
        showInfoDialogWithId(activity, requestCode, titleResId, messageResId, true);
    }

    /**
     * Same call shape as showInfoDialogWithFlag but with a caller-supplied request code;
     * cancelable fills the last argument position.
     */
    public static void showInfoDialogWithId(MelneLinActivity activity, int requestCode, int titleResId, int messageResId, boolean cancelable) {
        InfoDialogFragment.show(activity, requestCode, titleResId, messageResId, true, true, true, cancelable);
    }

    /**
     * Forwards eventCategory together with a fixed flag set that differs from the other info
     * variants.
     */
    public static void showInfoDialogStrings(MelneLinActivity activity, int requestCode, String title, String message, String eventCategory) {
        InfoDialogFragment.show(activity, requestCode, title, message, eventCategory, true, false, false, true);
    }

    /**
     * The title is always the generic error title; with a null callback, no positive listener is
     * set at all.
     */
    private static ErrorDialogBuilder buildErrorDialog(MelneLinActivity activity, OnCompleteListener callback) {
        ErrorDialogBuilder builder = new ErrorDialogBuilder(activity);
        builder.setTitle(R.string.dialog_error_title);
        if (callback != null) {
            builder.setPositiveListener(new ErrorDismissListener(callback));
        }
        return builder;
    }

    /**
     * Resolves the button labels from resources before delegating to the string version.
     */
    private static ErrorYesNoDialogBuilder buildErrorYesNoDialogFromRes(MelneLinActivity activity, int yesResId, int noResId, OnCompleteListener yesCallback, OnCompleteListener noCallback, DialogOptions options) {
        String yes = activity.getString(yesResId);
        String no = activity.getString(noResId);
        return buildErrorYesNoDialog(activity, yes, no, yesCallback, noCallback, options);
    }

    /**
     * Each callback is wrapped only when non-null; options are passed through even when null, as
     * the default variant does.
     */
    private static ErrorYesNoDialogBuilder buildErrorYesNoDialog(MelneLinActivity activity, String yes, String no, OnCompleteListener yesCallback, OnCompleteListener noCallback, DialogOptions options) {
        ErrorYesNoDialogBuilder builder = new ErrorYesNoDialogBuilder(activity);
        builder.setTitle(R.string.dialog_error_title);
        if (yesCallback != null) {
            builder.setPositiveListener(new PositiveClickListener(yesCallback));
        }
        if (noCallback != null) {
            builder.setNegativeListener(new NegativeClickListener(noCallback));
        }
        builder.setPositiveButtonText(yes);
        builder.setNegativeButtonText(no);
        builder.setDialogOptions(options);

        return builder;
    }

    /**
     * Skipped while the error yes/no tag is showing; message, cancelability and outside-touch
     * dismissal are applied on top of the built dialog.
     */
    public static void showErrorYesNoDialog(MelneLinActivity activity, int messageResId, int yesResId, int noResId, OnCompleteListener yesCallback, OnCompleteListener noCallback, DialogOptions options, boolean cancelable, boolean cancelOnTouchOutside) {
        if (!isDialogShowing(activity, "com.torrelio.dialogs.errorYesNoDialog")) {
            buildErrorYesNoDialogFromRes(activity, yesResId, noResId, yesCallback, noCallback, options)
                    .setMessage(messageResId)
                    .setCancelable(cancelable)
                    .setCanceledOnTouchOutside(cancelOnTouchOutside)
                    .show();
        }
    }

    /**
     * Passes no negative callback and null options; touching outside cancels the dialog.
     */
    public static void showErrorYesNoDialogDefault(MelneLinActivity activity, int messageResId, int yesResId, int noResId, OnCompleteListener yesCallback, boolean cancelable) {
        showErrorYesNoDialog(activity, messageResId, yesResId, noResId, yesCallback, null, null, cancelable, true);
    }

    /**
     * Plain error dialog with no callback, cancelable.
     */
    public static void showErrorDialog(MelneLinActivity activity, String message) {
        showErrorDialogWithCallback(activity, message, null);
    }

    public static void showErrorDialogWithCallback(MelneLinActivity activity, String message, OnCompleteListener callback) {
        showErrorDialogFull(activity, message, callback, true);
    }
    
    /**
     * Guarded only by the error tag check; unlike showErrorDialogResFull, it does not test
     * activity.isDead() and leaves outside-touch behaviour at the builder's default.
     */
    public static void showErrorDialogFull(MelneLinActivity activity, String message, OnCompleteListener callback, boolean cancelable) {
        if (!isDialogShowing(activity, "com.torrelio.dialogs.errorDialog")) {
            buildErrorDialog(activity, callback).setMessage(message).setCancelable(cancelable).show();
        }
    }

    public static void showErrorDialogRes(MelneLinActivity activity, int messageResId) {
        showErrorDialogResWithCallback(activity, messageResId, null);
    }

    /**
     * Passes true, so touching outside dismisses the dialog.
     */
    public static void showErrorDialogResWithCallback(MelneLinActivity activity, int messageResId, OnCompleteListener callback) {
        showErrorDialogResFull(activity, messageResId, callback, true);
    }

    /**
     * Also skipped when activity.isDead() is true; the dialog is always cancelable, and the flag
     * only controls cancelling on outside touch. It shares the error tag with showErrorDialogFull,
     * so string and resource error dialogs suppress each other.
     */
    public static void showErrorDialogResFull(MelneLinActivity activity, int messageResId, OnCompleteListener callback, boolean cancelOnTouchOutside) {
        if (!isDialogShowing(activity, "com.torrelio.dialogs.errorDialog") && !activity.isDead()) {
            buildErrorDialog(activity, callback).setMessage(messageResId).setCancelable(true).setCanceledOnTouchOutside(cancelOnTouchOutside).show();
        }
    }

    /**
     * Records a screen view, then builds a scanner intent that asks for and requires the expiry,
     * suppresses confirmation and uses the main_green guide colour; it launches through
     * UiUtils.startActivitySafely with a CardScanResultHandler wrapping listener.
     */
    public static void startCardScan(Activity activity, CardScanListener listener) {
        Intent scanIntent = new Intent(activity, CardIOActivity.class);
        MelneLinApplication.sendScreenView(R.string.io_card_payment_CardIOActivity);
        scanIntent.putExtra("io.card.payment.scanExpiry", true);
        scanIntent.putExtra("io.card.payment.requireExpiry", true);
        // hides the manual entry button
        scanIntent.putExtra("io.card.payment.suppressManual", true);
        scanIntent.putExtra("io.card.payment.suppressConfirmation", true);
        scanIntent.putExtra("io.card.payment.guideColor", activity.getResources().getColor(R.color.main_green));

        CardScanResultHandler cardScanResultHandler = new CardScanResultHandler(true, listener);
        UiUtils.startActivitySafely(activity, scanIntent, cardScanResultHandler);
    }

    /**
     * The tag includes the activity's toString, so each activity instance uses its own tag; no
     * showing check is made before display.
     */
    public static void showGreetingsDialog(MelneLinActivity activity) {
        DialogContainerFragment.show(true, R.layout.dialog_greetings, R.id.close_button, activity.getSupportFragmentManager(), "GreetingsDialog " + activity);
    }

    /**
     * Looks up the tag in the support fragment manager: a DialogFragment counts only if its Dialog
     * exists and is showing, another fragment counts if it is visible, and an absent tag gives
     * false.
     */
    public static boolean isDialogShowing(FragmentActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment instanceof DialogFragment) {
            return ((DialogFragment) fragment).getDialog() != null && ((DialogFragment) fragment).getDialog().isShowing();
        }
        return fragment != null && fragment.isVisible();
    }
}
