/*
 * Drives the sign-in screen as a small state machine over LoginViewType: phone number entry,
 * waiting for or typing an SMS code, creating and repeating a PIN, entering a PIN, and two timed
 * lockout screens. Every screen change goes through transitionTo, which picks an animation from
 * the old and new types, builds the screen through a LoginViewUpdateRunnable and then records the
 * new type in viewType and viewHistory. Server results come back through the public on...
 * callbacks, which move to the next screen. Delayed work (SMS confirmation, action text, lockout
 * tickers, request sends) is posted on handler2, cleared in onPause and started again by
 * restoreViewState from onLoggedIn.
 */
package com.torrelio.ui.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.Country;
import com.torrelio.data.model.UserRegistration;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.ui.widgets.CircleImageView;
import com.torrelio.ui.widgets.CustomTypefaceSpan;
import com.torrelio.ui.widgets.HiddenInputEditText;
import com.torrelio.ui.widgets.PinKeyboardLayout;
import com.torrelio.util.UpdateKind;

import java.util.Stack;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import melnelin.ErrorReporter;
import melnelin.InputFieldBinder;
import melnelin.PhoneCountryHelper;
import melnelin.PhoneNumberFormattingWatcher;
import melnelin.PlusPrefixFormattingWatcher;
import melnelin.RequestFactory;
import melnelin.RequestListener;
import melnelin.YesNoDialogListener;
import melnelin.OnCompleteListener;
import melnelin.ToolbarDecorator;
import melnelin.PinView;
import melnelin.SimRegistrationResolver;
import melnelin.AuthErrorUpdateListener2;
import melnelin.BlockTimerTicker;
import melnelin.ErrorMessageForwarder;
import melnelin.DelayedTextShower;
import melnelin.SmsInputListener;
import melnelin.AccessCodeRequestRunnable;
import melnelin.KeypadInputHandler;
import melnelin.OfferPageClickListener;
import melnelin.LoginActivityStaticRunnable;
import melnelin.LoginActionRunnable;
import melnelin.ExecuteRequestRunnable;
import melnelin.RetryRequestRunnable;
import melnelin.LoginViewUpdateRunnable;
import melnelin.RunOnLoginRunnable;
import melnelin.SmsResendTicker;
import melnelin.LoginResponseHandler;
import melnelin.SmsCountdownTimer;
import melnelin.UserInfoFastRequest;
import melnelin.PinAnimator;
import melnelin.PhoneNumberGuesser;
import melnelin.SmsInboxHelper;
import melnelin.SmsCodeListener;
import melnelin.ToastUtils;
import melnelin.KeypadCallback;
import melnelin.UpdateSubscriber;
import melnelin.DateTimeUtils;
import melnelin.DialogHelper;
import melnelin.DigestUtils;
import melnelin.MelneLinLog;
import melnelin.UpdateManager;
import melnelin.TextFormatUtils;
import melnelin.UiUtils;

import static com.torrelio.ui.login.LoginViewType.*;

public class LoginActivity extends MelneLinActivity implements View.OnClickListener, YesNoDialogListener {

    /**
     * Request codes taken from DialogHelper when the class loads; the dialog onClick and
     * onYesClicked compare incoming codes against these fields to decide what a button press
     * means.
     */
    public static final int DIALOG_ID_WRONG_PIN = DialogHelper.nextRequestCode();
    public static final int DIALOG_ID_NO_CONNECTIONS = DialogHelper.nextRequestCode();


    public static final int DIALOG_ID_EXIT = DialogHelper.nextRequestCode();
    public static final int DIALOG_FORGOT_PIN = DialogHelper.nextRequestCode();

    public static final int DIALOG_INCORRECT_NUMBER_FORMAT = DialogHelper.nextRequestCode();
    public static final int DIALOG_ID_RESET_PIN = DialogHelper.nextRequestCode();

    /**
     * How long startSmsTimer and resumeSmsTimer wait, counted from smsProgressStartTime, before
     * askConfirmation runs while an automatic SMS is expected.
     */
    public static final long LOGIN_CHECK_SMS_DELAY = TimeUnit.SECONDS.toMillis(20);
    /**
     * Delay before actionTextRunnable runs, used by scheduleActionText when no automatic SMS wait
     * is started.
     */
    public static final long ACTION_TEXT_SHOW_DELAY = TimeUnit.SECONDS.toMillis(30);

    /**
     * Length of the lockout after five wrong PINs; getRemainingLockMillis adds it to the stored
     * block start time.
     */
    protected static final long lockoutDurationMillis = TimeUnit.MINUTES.toMillis(20);

    /**
     * Current screen; NONE until the first transitionTo, and onLoggedIn only chooses a first
     * screen while it is still NONE.
     */
    private LoginViewType viewType = LoginViewType.NONE;

    /**
     * Set by navigateBack; the no-connections dialog handler treats null as no screen flow having
     * started and finishes the activity.
     */
    private RegistrationType registrationType;

    /**
     * Cleared at the start of every submitLoginRequest and exposed to helper classes through
     * getRequestInProgressFlag.
     */
    private final AtomicBoolean requestInProgress = new AtomicBoolean();

    private final LoginResponseHandler smsReceiver = new LoginResponseHandler(this, null);
    private final UserInfoFastRequest userInfoCallback = new UserInfoFastRequest(this, null);

    /**
     * Carries every timer of this screen; onPause removes all its callbacks at once, so anything
     * posted here must be restartable from restoreViewState.
     */
    public final Handler handler2 = new Handler();

    private View mainLayout;
    private View progressContainer;

    private CircleImageView progressCircle;
    private TextView loadingMessage;

    private Button actionButton;
    private ImageView titleImage;

    private TextView contentTitle;
    private View offerLink;
    private View contentsLayout;

    private View phoneNumberLayout;
    private HiddenInputEditText phoneNumberEditText;
    private PhoneNumberFormattingWatcher phoneTextWatcher ;
    private View progressLayout;

    private LinearLayout stuffLayout;

    private View rootView;
    private PinView pinDisplay;
    private PinAnimator transitionController;
    private PinKeyboardLayout pinKeyboard;

    /**
     * First PIN typed on NEW_PIN, kept until REPEAT_PIN compares the second entry against it; set
     * back to null when the user restarts PIN creation.
     */
    private String newPin = null;
    public String phoneNumber;

    private String enteredPin;
    public String manualSmsCode;

    /**
     * Count of wrong PIN entries, mirrored into preferences on each change so it survives
     * restarts; reset to zero on success and when the lockout starts.
     */
    public int pinAttempts = 0;
    /**
     * Non-zero after a failed code request; showSmsInput then shows the failure title without the
     * highlighted part.
     */
    protected int codeResendCount = 0;
    /**
     * Raised each time the user asks for a new code from the SMS screen; any value above zero
     * makes requestSmsCode skip the automatic SMS wait.
     */
    protected int smsRetryCount = 0;
    /**
     * Wall-clock start of the automatic SMS wait, kept so resumeSmsTimer can post only the part of
     * the delay that is left.
     */
    public long smsProgressStartTime = 0;
    /**
     * Holds the login string from the last registration result; checkImsiChange compares it with
     * the phone being submitted.
     */
    private String savedImsi;
    private final UpdateSubscriber authErrorListener2 = new AuthErrorUpdateListener2(this, UpdateKind.AuthError);
    private boolean launchedFromSplash;
    /**
     * Set when the phone number differs from savedImsi; sendLoginRequestDelayed then also drops
     * the "imsi" parameter from the follow-up code request.
     */
    private final AtomicBoolean imsiChanged = new AtomicBoolean(false);

    /**
     * Screens visited, top being the latest; PROGRESS_BAR is never pushed and the same type is not
     * pushed twice in a row.
     */
    private final Stack<LoginViewType> viewHistory = new Stack<LoginViewType>();

    /**
     * Ticker for the temporary block screen; passed as the default action by showBlockedScreen and
     * run directly by restoreViewState.
     */
    protected Runnable blockedAction = new SmsResendTicker(this);
    protected Runnable blockedPinAction = new BlockTimerTicker(this);

    /**
     * Present only while the automatic SMS countdown runs; dispatchKeyEvent swallows the menu key
     * while it is set.
     */
    private SmsCountdownTimer smsTask;

    protected final SmsCodeListener smsCallback = new ErrorMessageForwarder(this);

    public final Runnable askConfirmation = new DelayedTextShower(this);
    private OnCompleteListener viewListener = new SmsInputListener(this);
    private final Runnable actionTextRunnable = new AccessCodeRequestRunnable(this);

    private KeypadCallback keyboardListener = new KeypadInputHandler(this);

    /**
     * Builds the intent with CLEAR_TOP and copies the caller's own extras and data across, so
     * values given to the caller reach this screen too. The fade transition is requested only when
     * the launch did not come from the splash screen.
     */
    public static Intent getStartIntent( Activity activity, boolean extraForceInputNumber, boolean isProgressStateShown, boolean extraLaunchedFomSplash) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_FORCE_INPUT_NUMBER", extraForceInputNumber);
        intent.putExtra("PROGRESS_AS_ON_LAST_WELCOME_SCREEN", isProgressStateShown);
        intent.putExtra("EXTRA_LAUNCHED_FOM_SPLASH", extraLaunchedFomSplash);
        intent.putExtra("EXTRA_FADE_ANIMATION", !extraLaunchedFomSplash);

        if (activity.getIntent().getExtras() != null) {
            intent.putExtras(activity.getIntent().getExtras());
        }
        intent.setData(activity.getIntent().getData());
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Removed before super.onCreate runs, so the base class never sees this extra.
        getIntent().removeExtra("EXTRA_GUIDE_TYPE");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();

        // Matches the EXTRA_FADE_ANIMATION flag written by getStartIntent.
        if (getIntent().getBooleanExtra("EXTRA_FADE_ANIMATION", false)) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        // Subscribes authErrorListener2 to AuthError updates through the base class.
        addUpdateListener(authErrorListener2);
    }

    @Override
    protected ToolbarDecorator createToolbarDecorator() {
        // Returning null gives this screen no toolbar decorator from the base class.
        return null;
    }

    /**
     * Looks up every view once and wires the keypad and action button to this activity. The phone
     * watcher is added only when none exists yet, so a repeated call does not stack a second
     * formatter on the field.
     */
    private void initViews() {
        rootView = findViewById(android.R.id.content);
        pinDisplay = new PinView(rootView);
        transitionController = new PinAnimator(rootView);
        pinKeyboard = (PinKeyboardLayout) findViewById(R.id.login_keyboard);
        pinKeyboard.setKeyboardListener(keyboardListener);

        mainLayout = findViewById(R.id.login_main_layout);

        progressContainer = findViewById(R.id.progress_layout);
        progressCircle = (CircleImageView) progressContainer.findViewById(R.id.progress);
        loadingMessage = (TextView) progressContainer.findViewById(R.id.loading_message);

        titleImage = (ImageView) findViewById(R.id.login_title);
        contentTitle = (TextView) findViewById(R.id.login_content_title);
        contentsLayout = findViewById(R.id.login_contents_layout);

        phoneNumberLayout = findViewById(R.id.login_phone_number_layout);
        progressLayout = findViewById(R.id.login_progress_layout);

        actionButton = (Button) findViewById(R.id.actionButton);
        actionButton.setOnClickListener(this);

        stuffLayout = (LinearLayout) findViewById(R.id.login_stuff_layout);

        phoneNumberEditText = (HiddenInputEditText)findViewById(R.id.phoneNumberEditText);
        if (phoneTextWatcher == null) {
            phoneTextWatcher = new PlusPrefixFormattingWatcher();
            phoneNumberEditText.addTextChangedListener(phoneTextWatcher);
        }

        offerLink = findViewById(R.id.offer_link);
        offerLink.setOnClickListener(new OfferPageClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the SMS listener and cancels the countdown and pending confirmation callbacks so
        // nothing fires after the activity is gone.
        stopSMSHandler();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing cancels the session timeout and drops every callback posted on handler2,
        // including lockout tickers and delayed request sends; onLoggedIn restarts the timers that
        // the current screen needs.
        sessionMonitor.cancelTimeout();
        handler2.removeCallbacksAndMessages(null);
    }

    /**
     * Swaps the main layout for the spinner; showMainState does the reverse.
     */
    private void showProgressState() {
        UiUtils.setVisible(mainLayout, false);
        UiUtils.setVisible(progressContainer, true);
        progressCircle.startSpinning();
    }

    @Override
    public void showProgressLayoutWithText(String text) {
        UiUtils.setVisible(mainLayout, false);
        UiUtils.setVisible(progressContainer, true);
        progressCircle.startSpinning();

        loadingMessage.setText(text);
    }

    private void showMainState() {
        UiUtils.setVisible(mainLayout, true);
        UiUtils.setVisible(progressContainer, false);
        progressCircle.stopSpinning();
    }

    /**
     * A temporary block still counting down wins over phone entry, so restarting the app during a
     * block lands on the blocked screen again.
     */
    private void showDefaultView() {
        if (MelneLinApplication.getPreferencesManager().getTemporaryBlockRemaining() > 0) {
            showBlockedScreen();
        } else {
            showScreenDefault(INPUT_MOBILE, getString(R.string.login_content_mobile_title));
        }
    }

    /**
     * Chooses the first screen. A forced phone input is treated as a normal registration;
     * otherwise the SIM state decides. Normal registration shows the blocked screen or phone
     * input, ConfirmPhone always shows phone input, and Registered shows PIN entry if a PIN is
     * stored, otherwise goes on to PIN creation.
     */
    private void navigateBack(boolean isForceInput) {
        if (isForceInput) {
            registrationType = RegistrationType.NormalRegistration;
        } else {
            registrationType = SimRegistrationResolver.resolveRegistrationType();
        }
        switch (registrationType) {
            case NormalRegistration:
                showDefaultView();
                break;
            case ConfirmPhone:
                showScreenDefault(INPUT_MOBILE, getString(R.string.login_content_mobile_title));
                break;
            case Registered:
                if (MelneLinApplication.getPreferencesManager().hasPin()) {
                    showPinEntry();
                } else {
                    routeAfterRegistration();
                }
                break;
        }
    }

    private void showMobileActionButton() {
        updateActionButton(INPUT_MOBILE, R.string.login);
    }

    /**
     * Three layouts: phone input shows the offer link and the highlighted button with the given
     * text; any other type with a non-zero text id shows the transparent button without the link;
     * a zero id hides both.
     */
    private void updateActionButton(final LoginViewType viewType, final int resId) {
        if (viewType == LoginViewType.INPUT_MOBILE) {
            offerLink.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setBackgroundResource(R.drawable.login_btn_background);
            actionButton.setText(resId);
        } else if (resId != 0) {
            offerLink.setVisibility(View.INVISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setBackgroundResource(R.drawable.btn_transparent_over_dark);
            actionButton.setText(resId);
        } else {
            offerLink.setVisibility(View.INVISIBLE);
            actionButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the regular typeface over the first place where the string of resId appears in msg. A
     * zero id returns msg unchanged; if the string is not found, a SpannableString copy without
     * any span is returned.
     */
    private CharSequence applyTypefaceSpan(final CharSequence msg, final int resId) {
        CharSequence result = msg;
        if (resId != 0) {
            SpannableString spannableMessage = new SpannableString(msg);
            final String partMessage = getString(resId);
            final String messageString = msg.toString();
            final int nameSentenceStart = messageString.indexOf(partMessage);
            if (nameSentenceStart >= 0) {
                spannableMessage.setSpan(
                        new CustomTypefaceSpan(MelneLinApplication.getTypefacesHolder().getRegularTypeface()),
                        nameSentenceStart,
                        nameSentenceStart + partMessage.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            result = spannableMessage;
        }
        return result;
    }

    /**
     * Rebuilds the whole screen for viewType: first shows the common parts and hides phone input,
     * progress and PIN rows, then turns on only what the type needs. Progress and PIN lockout use
     * the centred layout, every other type keeps the content below the title.
     */
    public void showScreen(final LoginViewType viewType, final CharSequence text) {
        showMainState();

        UiUtils.setVisible(contentsLayout, true);
        UiUtils.setVisible(pinKeyboard, true);

        UiUtils.setVisible(contentTitle, true);
        UiUtils.setVisible(phoneNumberLayout, false);
        UiUtils.setVisible(progressLayout, false);

        transitionController.hidePinLayout();

        UiUtils.setVisible(titleImage, true);

        contentTitle.setText(text);

        // Phone and SMS screens start with no left keypad caption; the SMS branch below then sets
        // the back caption.
        if (viewType == INPUT_MOBILE || viewType == INPUT_SMS) {
            pinKeyboard.clearLeftActionButtonCaption();
        }

        if (viewType == INPUT_MOBILE) {
            showMobileActionButton();
        } else if (viewType == INPUT_PIN) {
            updateActionButton(viewType, R.string.login_i_am_a_new_user);
        } else {
            updateActionButton(viewType, 0);
        }
        if (viewType == INPUT_MOBILE) {
            trackEvent(R.string.analytics_group_login, R.string.analytics_event_login_view_phone_number);
            UiUtils.setVisible(phoneNumberLayout, true);
            UiUtils.requestFocus(phoneNumberEditText);
        } else if (viewType == INPUT_SMS) {
            trackEvent(R.string.analytics_group_login, R.string.analytics_event_login_view_sms_input);
            transitionController.showPinLayout();
            pinKeyboard.setLeftActionButtonCaption(getString(R.string.login_pin_back));
        } else if (viewType == PROGRESS_BAR) {
            trackEvent(R.string.analytics_group_login, R.string.analytics_event_login_view_sms_progress);
            pinKeyboard.setVisibility(View.GONE);
            UiUtils.setVisible(progressLayout, true);
        } else if (viewType == BLOCKED) {
            UiUtils.setVisible(pinKeyboard, false);
        } else if (viewType == INPUT_PIN || viewType == NEW_PIN) {
            // Both PIN-entry screens start from an empty PIN and no left keypad caption.
            clearPin();
            transitionController.showPinLayout();
            UiUtils.requestFocus(rootView, R.id.login_pin_1);
            pinKeyboard.setLeftActionButtonCaption(null);
        } else if (viewType == BLOCKED_PIN) {
            UiUtils.setVisible(pinKeyboard, false);
        } else if (viewType == REPEAT_PIN) {
            transitionController.showPinLayout();
            UiUtils.requestFocus(rootView, R.id.login_pin_1);
            pinKeyboard.setLeftActionButtonCaption(getString(R.string.login_pin_back));
        }

        if (viewType == PROGRESS_BAR || viewType == BLOCKED_PIN) {
            setCenteredLayout();
        } else {
            setTitleBelowLayout();
        }

        if (viewType == INPUT_MOBILE) {
            // Only the first time the phone screen is shown: a guessed number is used if there is
            // one, otherwise the default prefix, both formatted. A threshold of 1 hides backspace
            // while the field holds a single character.
            if (phoneNumber == null) {
                String lastNumber = PhoneNumberGuesser.getGuessedPhoneNumber();
                phoneNumber =
                        TextFormatUtils.formatPhoneNumber(TextUtils.isEmpty(lastNumber) ? "+7" : lastNumber);
            }
            InputFieldBinder.setText(phoneNumberEditText, phoneNumber);
            updateKeyboardState(phoneNumberEditText.getText(), 1);
        }
    }

    private void setCenteredLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stuffLayout.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Passing 0 removes the BELOW rule so CENTER_IN_PARENT alone positions the content.
        params.addRule(RelativeLayout.BELOW, 0);
        int paddingBottom = getResources().getDimensionPixelSize(R.dimen.login_center_container_padding_bottom);
        UiUtils.setPaddingBottom(stuffLayout, paddingBottom);
        stuffLayout.setLayoutParams(params);
    }

    private void setTitleBelowLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stuffLayout.getLayoutParams();
        // The reverse of setCenteredLayout: drops centring, places the content under the title
        // image and clears the extra bottom padding.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        params.addRule(RelativeLayout.BELOW, R.id.login_title);
        UiUtils.setPaddingBottom(stuffLayout, 0);
        stuffLayout.setLayoutParams(params);
    }

    @Override
    protected void onLoggedIn() {
        super.onLoggedIn();

        UpdateManager.isRunning.set(false);

        // Only chooses a first screen on the first login callback; later calls keep the current
        // screen. A migrating user with a stored phone is sent straight into login with that
        // number.
        if (getViewType() == LoginViewType.NONE) {
            final String activeUserPhone = MelneLinApplication.getPreferencesManager().getPhoneNumber();
            if ((getIntent().getBooleanExtra("EXTRA_USER_MIGRATING", false)
                    && !TextUtils.isEmpty(activeUserPhone))) {
                loginWithPhone(activeUserPhone);
            } else {
                navigateBack(getIntent().getBooleanExtra("EXTRA_FORCE_INPUT_NUMBER", false));
            }
        }

        launchedFromSplash = getIntent().getBooleanExtra("EXTRA_LAUNCHED_FOM_SPLASH", false);
        // Restarts the timers and state for whichever screen is current, since onPause removed
        // everything posted on handler2.
        restoreViewState();
    }

    @Override
    public void onInitStarted() {
        showProgressState();
    }

    @Override
    public void onInitProgress(String action) {
        showProgressLayoutWithText(action);
    }

    @Override
    public void onInitFinished() {
        onLoggedIn();
    }

    /**
     * Runs for the action button on phone input: reads the field, and on a valid number starts
     * login; on an invalid one moves the cursor to the end so the user can keep typing.
     */
    protected void initPullToRefresh() {
        hideKeyboard();
        if (getViewType() != LoginViewType.NONE) {
            final String phone = phoneNumberEditText.getText().toString();
            if (isValidPhone(phone)) {
                loginWithPhone(phone);
            } else {
                phoneNumberEditText.setSelection(phone.length());
            }
        }
    }

    /**
     * Works on digits only. Empty input shows a "not specified" toast. A number whose country
     * cannot be detected is accepted at any length; a known country needs exactly its full raw
     * length, otherwise a "length incorrect" toast is shown.
     */
    private boolean isValidPhone(final String phone) {
        boolean valid = false;
        String strippedPhone = TextFormatUtils.stripNonDigits(phone);
        if (TextUtils.isEmpty(strippedPhone)) {
            ToastUtils.showStringToast(R.string.login_number_not_specified, Toast.LENGTH_LONG);
        } else {
            final Country country = PhoneCountryHelper.detectCountry(strippedPhone);
            if ((country == Country.Unknown)
                    || (strippedPhone.length() == country.getFullRawLength())) {
                valid = true;
            } else {
                ToastUtils.showStringToast(R.string.login_number_length_incorrect, Toast.LENGTH_LONG);
            }
        }
        return valid;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionButton:
                onActionTextClick();
                break;
        }
    }

    /**
     * On the SMS screen the button asks for a new code; raising smsRetryCount first makes
     * requestSmsCode skip the automatic SMS wait. On PIN entry it offers a reset, on phone input
     * it validates and submits.
     */
    public void onActionTextClick() {
        if (getViewType() == INPUT_SMS) {
            smsRetryCount++;
            loginWithPhone(phoneNumber);
        } else if (getViewType() == INPUT_PIN) {
            showResetPinDialog();
        } else if (getViewType() == INPUT_MOBILE) {
            initPullToRefresh();
        }
    }

    private void showResetPinDialog() {
        DialogHelper.showYesNoDialogWithLabels(this, DIALOG_ID_RESET_PIN,
                R.string.login_i_am_a_new_user_dialog_title, R.string.login_i_am_a_new_user_dialog_message,
                R.string.dialog_ok_button, R.string.cancel);
    }

    /**
     * Asks for user info with userInfoCallback as listener and shows the modal progress dialog
     * meanwhile.
     */
    protected void needsRelogin() {
        MelneLinApplication.getUserInfoManager().requestUserInfo(new RequestListener[]{userInfoCallback});
        showProgressDialog();
    }

    /**
     * Runs after a correct PIN: records activity for the session monitor, clears the wrong-attempt
     * counter both in memory and in preferences, refreshes the title and then requests user info.
     */
    protected void isLoginGateActive() {
        sessionMonitor.saveLastActive();
        pinAttempts = 0;
        MelneLinApplication.getPreferencesManager().setWrongPinAttempts(pinAttempts);
        InputFieldBinder.setText(contentTitle, getPinTitle());
        needsRelogin();
    }

    /**
     * Runs after a wrong PIN. The fifth wrong attempt resets the counter, stores now as the block
     * start, shows the lockout screen for the full lockout and starts blockedPinAction one second
     * later. Fewer attempts store the count, clear the digits and show how many are left, for
     * example 3 wrong attempts give 2 remaining.
     */
    protected void isActionBarShowing() {
        pinAttempts++;
        if (pinAttempts >= 5) {
            pinAttempts = 0;
            MelneLinApplication.getPreferencesManager().setWrongPinAttempts(pinAttempts);
            MelneLinApplication.getPreferencesManager().setWrongPinBlockTime(System.currentTimeMillis());
            showScreenDefault(LoginViewType.BLOCKED_PIN, buildLockedTitle(lockoutDurationMillis));
            handler2.postDelayed(blockedPinAction, 1000);
        } else {
            MelneLinApplication.getPreferencesManager().setWrongPinAttempts(pinAttempts);
            clearPin();
            InputFieldBinder.setText(contentTitle, getPinTitle());
        }
    }

    /**
     * Checks the entered PIN: its MD5 digest must equal the stored value, and an empty entry never
     * passes. Nothing happens while no screen has been shown.
     */
    protected void dismissProgressOverlay() {
        hideKeyboard();
        if (getViewType() != LoginViewType.NONE) {
            final String enteredPin = getPinInput();
            final String authPin = MelneLinApplication.getPreferencesManager().getPin();
            final String enteredEncodedPin = DigestUtils.md5(enteredPin);
            final boolean authorized = !TextUtils.isEmpty(enteredPin) && TextUtils.equals(authPin, enteredEncodedPin);

            if (authorized) {
                isLoginGateActive();
            } else {
                isActionBarShowing();
            }
        }
    }

    /**
     * With pinAttempts above zero the title counts the remaining tries as 5 minus attempts, for
     * example 1 wrong attempt reads as 4; with none it is the plain PIN title.
     */
    protected String getPinTitle() {
        String title;
        if (pinAttempts > 0) {
            final CharSequence attemptsSequence =
                    TextFormatUtils.quantityTextWithCount(R.plurals.attemptsCount, 5 - pinAttempts);
            title = getString(R.string.login_enter_pin_attempts, attemptsSequence);
        } else {
            title = getString(R.string.login_content_type_pin_title);
        }

        return title;
    }

    /**
     * Only these four screens have timers or counters to restore; others need nothing beyond
     * showMainState.
     */
    protected void restoreViewState() {
        if (getViewType() != LoginViewType.NONE) {
            showMainState();
        }
        switch (getViewType()) {
            case PROGRESS_BAR:
                // Resumes from the saved start time rather than restarting the full delay.
                resumeSmsTimer();
                break;
            case INPUT_PIN:
                showPinEntry();
                InputFieldBinder.setText(contentTitle, getPinTitle());
                break;
            case BLOCKED:
                blockedAction.run();
                break;
            case BLOCKED_PIN:
                blockedPinAction.run();
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clears the phone field and hides backspace again after the wrong-format notice.
        if (which == DIALOG_INCORRECT_NUMBER_FORMAT) {
            phoneNumberEditText.setText("");
            updateKeyboardState(phoneNumberEditText.getText(), 1);
        } else if (which == DIALOG_ID_WRONG_PIN) {
            // do nothing
        } else if (which == DIALOG_ID_NO_CONNECTIONS) {
            // With no flow started yet, or while on phone input, this dialog closes the screen; on
            // the SMS screen it shows the code input again.
            if (registrationType == null || getViewType() == LoginViewType.INPUT_MOBILE) {
                finish();
            } else if (getViewType() == LoginViewType.INPUT_SMS) {
                showSmsInput();
            }
        } else {
            super.onClick(dialog, which);
        }
    }

    /**
     * Pops the latest history entry first, then handles back itself: SMS input and new PIN go back
     * to phone input, repeat PIN goes back to new PIN. Other screens defer to the base class.
     */
    @Override
    protected boolean isBackBlocked() {
        boolean handled = true;
        if (viewHistory.size() > 0) {
            viewHistory.pop();
        }
        switch (getViewType()) {
            case INPUT_SMS:
            case NEW_PIN:
                showPhoneInput(phoneNumber, false);
                break;
            case REPEAT_PIN:
                showScreenWithDefaultAction(NEW_PIN, getString(R.string.login_set_pin), R.string.login_set_pin_selected);
                break;
            default:
                handled = super.isBackBlocked();
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // When the screen does not handle back itself, the exit confirmation is shown; if
        // popBackStack throws IllegalStateException, the dialog is skipped.
        if (!isBackBlocked()) {
            try {
                popBackStack();
                DialogHelper.showYesNoDialog(this, DIALOG_ID_EXIT,
                        R.string.attention, R.string.confirm_exit);
            } catch (IllegalStateException ignored) {
            }
        }
    }

    @Override
    public void onYesClicked(int requestCode, String dialogTag, Bundle metadata) {
        super.onYesClicked(requestCode, dialogTag, metadata);
        // Both the forgot-PIN and the reset-PIN dialogs log the user out; the exit dialog sets
        // result code 1 and leaves the app.
        if (requestCode == DIALOG_FORGOT_PIN || requestCode == DIALOG_ID_RESET_PIN) {
            performLogout();
        } else if (requestCode == DIALOG_ID_EXIT) {
            trackEvent(R.string.analytics_group_login, R.string.analytics_event_global_back_exit);
            setResultCode(1);
            MelneLinApplication.exitApplication(this, launchedFromSplash);
        }
    }

    /**
     * Shows a screen with a LoginActivityStaticRunnable as its default action and msgId as the
     * part set in the regular typeface.
     */
    private void showScreenWithDefaultAction(LoginViewType type, String text, final int msgId) {
        Runnable defaultAction = new LoginActivityStaticRunnable(this);
        transitionTo(type, text, msgId, defaultAction);
    }

    /**
     * Restores the wrong-attempt count from preferences before building the title, so a restart
     * keeps the remaining tries. A lockout that is still running shows the PIN lockout screen with
     * an empty title.
     */
    public void showPinEntry() {
        pinAttempts = MelneLinApplication.getPreferencesManager().getWrongPinAttempts();
        if (getRemainingLockMillis() > 0) {
            showScreenDefault(BLOCKED_PIN, "");
        } else {
            showScreenWithDefaultAction(INPUT_PIN, getPinTitle(), 0);
        }
    }

    /**
     * Without a stored PIN the user must create one; with a PIN, login completes.
     */
    private void routeAfterRegistration() {
        if (!MelneLinApplication.getPreferencesManager().hasPin()) {
            showScreenWithDefaultAction(NEW_PIN, getString(R.string.login_set_pin), R.string.login_set_pin_selected);
        } else {
            finishLogin();
        }
    }

    /**
     * After a failed code request the title reports the failure and nothing is highlighted;
     * otherwise the title includes the phone number when known and highlights its selected part.
     * The code digits are cleared each time.
     */
    public void showSmsInput() {
        String title = "";
        int resId = 0;
        if (codeResendCount > 0) {
            title = getString(R.string.login_content_type_activation_fail2_title);
        } else {
            if (TextUtils.isEmpty(phoneNumber)) {
                title = getString(R.string.login_content_type_code_title);
            } else {
                title = getString(R.string.login_content_type_code_title, phoneNumber);
            }
            resId = R.string.login_content_type_code_title_selected;
        }
        transitionTo(INPUT_SMS, title, resId, null);
        clearSmsCode();
    }

    public void showPhoneInput(final String phone, boolean isInputNumber) {
        showPhoneInputWithTitle(phone, isInputNumber, getString(R.string.confirm_your_number));
    }

    /**
     * Resets both SMS counters, so every return to phone input starts a fresh code cycle. A null
     * phone leaves the field as showScreen filled it.
     */
    public void showPhoneInputWithTitle(final String phone, boolean isInputNumber, final String title) {
        codeResendCount = 0;
        smsRetryCount = 0;
        showScreenDefault(LoginViewType.INPUT_MOBILE, title);
        if (phone != null) {
            InputFieldBinder.setText(phoneNumberEditText, phone);
            updateKeyboardState(phoneNumberEditText.getText(), 1);
        }
        focusPhoneField();
    }

    /**
     * Cursor goes to the end so typing continues after the existing digits.
     */
    private void focusPhoneField() {
        UiUtils.requestFocus(phoneNumberEditText);
        final int length = phoneNumberEditText.length();
        Selection.setSelection(phoneNumberEditText.getText(), length);
    }

    private void showSavedPhone() {
        final String savedPhone = MelneLinApplication.getPreferencesManager().getPhoneNumber();
        showPhoneInput(savedPhone, false);
    }

    /**
     * Handles the keypad's left action: PIN entry returns to phone input with the saved number,
     * SMS input to an empty phone screen, repeat PIN discards the first PIN and restarts creation.
     */
    public void onClearOrBack() {
        switch (getViewType()) {
            case INPUT_PIN:
                showSavedPhone();
                break;
            case INPUT_SMS:
                showPhoneInput(null, true);
                break;
            case REPEAT_PIN:
                newPin = null;
                clearPin();
                showScreenWithDefaultAction(NEW_PIN, getString(R.string.login_set_pin), R.string.login_set_pin_selected);
                break;
        }
    }

    /**
     * Handles the keypad's confirm action for each input screen. Creating a PIN takes two rounds:
     * NEW_PIN stores the first entry, REPEAT_PIN saves its MD5 digest only when both match,
     * otherwise asks again with a mismatch title.
     */
    public void onConfirmAction() {
        switch (getViewType()) {
            case INPUT_PIN:
                dismissProgressOverlay();
                break;
            case INPUT_SMS:
                submitManualCode();
                break;
            case NEW_PIN:
                newPin = getPinInput();
                showScreenWithDefaultAction(REPEAT_PIN, getString(R.string.login_repeat_pin), R.string.login_repeat_pin_selected);
                break;
            case REPEAT_PIN:
                final String repeatedPin = getPinInput();
                if (repeatedPin.equals(newPin)) {
                    MelneLinApplication.getPreferencesManager().setPin(DigestUtils.md5(newPin));
                    transitionController.slidePinsOut(new LoginActionRunnable(this));
                } else {
                    showScreenWithDefaultAction(REPEAT_PIN, getString(R.string.login_pin_mismatch), 0);
                }
                break;
        }
    }


    public LoginViewType getViewType() {
        return viewType;
    }

    /**
     * Records the type, sends a screen view for four of the types and extends the history.
     * Example: going INPUT_MOBILE, PROGRESS_BAR, INPUT_SMS leaves history [INPUT_MOBILE,
     * INPUT_SMS].
     */
    public void setViewType(LoginViewType viewType) {
        this.viewType = viewType;

        switch (viewType) {
            case INPUT_PIN:
                MelneLinApplication.sendScreenView(R.string.ga_screen_enter_pin);
                break;
            case NEW_PIN:
                MelneLinApplication.sendScreenView(R.string.ga_screen_set_pin);
                break;
            case REPEAT_PIN:
                MelneLinApplication.sendScreenView(R.string.ga_screen_repeat_pin);
                break;
            case INPUT_MOBILE:
                MelneLinApplication.sendScreenView(R.string.ga_screen_input_phone_number);
                break;
        }

        // the progress bar state is not kept in the history
        if (viewType != PROGRESS_BAR) {
            if (viewHistory.size() <= 0 || viewHistory.get(viewHistory.size() - 1) != viewType) {
                viewHistory.push(viewType);
            }
        }
    }

    /**
     * Clears the flag first, then compares the formatted saved login with the formatted phone.
     * Only when both are present and differ is "imsi" left out of this request and the flag set
     * for later code requests.
     */
    private void checkImsiChange(final String phone, final Request request) {
        imsiChanged.set(false);
        if (!TextUtils.isEmpty(savedImsi)
                && !TextUtils.isEmpty(phone)
                && !TextFormatUtils.formatPhoneNumber(savedImsi).equals(TextFormatUtils.formatPhoneNumber(phone))) {
            request.excludeParameter("imsi");
            imsiChanged.set(true);
        }
    }

    private void cancelSmsTask() {
        if (smsTask != null) {
            smsTask.cancel();
            smsTask = null;
        }
    }

    public void showProgressOverlay(final String subtitle) {
    }

    /**
     * Stops the SMS wait and the pending confirmation and action text, hides the progress dialog
     * and detaches smsCallback.
     */
    public void cancelSmsFlow() {
        cancelConfirmation();
        hideProgressDialog();
        SmsInboxHelper.removeListener(smsCallback);
        cancelSmsTask();
    }


    /**
     * Replaces any pending confirmation and records the start time that resumeSmsTimer needs.
     */
    protected void startSmsTimer() {
        cancelConfirmation();
        smsProgressStartTime = System.currentTimeMillis();
        handler2.postDelayed(askConfirmation, LOGIN_CHECK_SMS_DELAY);
    }

    public void cancelConfirmation() {
        handler2.removeCallbacks(askConfirmation);
        cancelActionTextCallbacks();
    }

    /**
     * If the 20 second wait has already passed the confirmation runs now; otherwise only the rest
     * is posted. Example: started 5 seconds ago, so the post is delayed by 15 seconds.
     */
    protected void resumeSmsTimer() {
        final long currentTime = System.currentTimeMillis();
        if ((smsProgressStartTime + LOGIN_CHECK_SMS_DELAY) < currentTime) {
            askConfirmation.run();
        } else {
            handler2.postDelayed(askConfirmation, (smsProgressStartTime + LOGIN_CHECK_SMS_DELAY) - currentTime);
        }
    }

    private void cancelActionTextCallbacks() {
        handler2.removeCallbacks(actionTextRunnable);
    }

    /**
     * Cancels any earlier post first, so only one action text callback is ever pending on
     * handler2.
     */
    private void scheduleActionText(long delay) {
        cancelActionTextCallbacks();
        MelneLinLog.logDebug("LoginActivity", "startActionTextScheduler, with delay: " + delay);
        handler2.postDelayed(actionTextRunnable, delay);
    }

    /**
     * Raising codeResendCount makes showSmsInput show the failure title. The pending action text
     * is dropped and the button offering a new access code is set right away.
     */
    public void onSmsCodeRequestFailed() {
        hideProgressDialog();
        codeResendCount++;
        showSmsInput();

        cancelActionTextCallbacks();
        updateActionButton(getViewType(), R.string.login_get_access_code);
    }

    /**
     * A successful resend clears the failure count so the normal code title returns.
     */
    public void onSmsCodeResent() {
        hideProgressDialog();
        codeResendCount = 0;
        showSmsInput();
    }

    /**
     * The block length comes from the server in seconds and is stored with now as its start;
     * showDefaultView and getLockedMessage read these values back.
     */
    public void onSmsCodeInputMaxAttemptsReached(final UserRegistration user) {
        hideProgressDialog();
        MelneLinApplication.getPreferencesManager().setTemporaryBlockDuration(TimeUnit.SECONDS.toMillis(user.blockSeconds));
        MelneLinApplication.getPreferencesManager().setTemporaryBlockStart(System.currentTimeMillis());
        showBlockedScreen();
    }

    protected void showBlockedScreen() {
        transitionTo(BLOCKED, getLockedMessage(), 0, blockedAction);
    }

    /**
     * An empty login means the number was accepted: a positive user id is stored and the result is
     * routed on. A non-empty login is put back into the phone field and kept for checkImsiChange.
     */
    public void onRegistrationResult(final UserRegistration user) {
        hideProgressDialog();
        clearPinIfFirstScreen();
        if (TextUtils.isEmpty(user.login)) {
            if (user.userId > 0) {
                MelneLinApplication.getPreferencesManager().setUserId(String.valueOf(user.userId));
            }
            handleLoginResult(user);
        } else {
            showPhoneInput(user.login, false);
            savedImsi = user.login;
        }
    }

    protected void scheduleActionTextShow() {
        scheduleActionText(ACTION_TEXT_SHOW_DELAY);
    }

    /**
     * Only the first request on a device with a valid SIM waits for the SMS to arrive by itself:
     * progress screen, 20 second confirmation timer and countdown task. Every other case goes
     * straight to manual code input and shows the action text after 30 seconds.
     */
    public void requestSmsCode() {
        if (SimRegistrationResolver.hasValidSim() && smsRetryCount == 0) {
            cancelSmsTask();
            startSmsTimer();

            final String message = TextUtils.isEmpty(phoneNumber)
                    ? getString(R.string.sms_sending) : getString(R.string.sms_sending_with_number, phoneNumber);
            showScreenDefault(LoginViewType.PROGRESS_BAR, message);
            smsTask = new SmsCountdownTimer(this);
            smsTask.start();
        } else {
            cancelConfirmation();
            scheduleActionText(ACTION_TEXT_SHOW_DELAY);
            // route to the input SMS screen
            showSmsInput();
        }
    }

    /**
     * Clears the stored PIN and user id when the session began on the PIN screen, since a
     * registration result means the user has logged in again by phone.
     */
    private void clearPinIfFirstScreen() {
        if (viewHistory.size() > 0 && viewHistory.get(0) == INPUT_PIN) {
            UpdateManager.isRunning.set(false);
            MelneLinApplication.getPreferencesManager().setPin(null);
            MelneLinApplication.getPreferencesManager().setUserId(null);
        }
    }

    public void onRestoreSession() {
        hideProgressDialog();

        if (MelneLinApplication.getPreferencesManager().hasUserId() && MelneLinApplication.getPreferencesManager().hasPin()) {
            showPinEntry();
        } else {
            showPhoneInput(null, false);
        }
    }

    /**
     * For PIN-type requests, the user id and the digits-only phone are stored before anything
     * else. PIN entry is shown whenever a PIN exists; PIN-type results are then tracked and passed
     * to routeAfterRegistration.
     */
    private void handleLoginResult(final UserRegistration user) {
        if (user.getRequestType2().equals(RequestType.LoginWithPIN)) {
            MelneLinApplication.getPreferencesManager().setUserId(String.valueOf(user.userId));
            MelneLinApplication.getPreferencesManager().setPhoneNumber(TextFormatUtils.stripNonDigits(phoneNumber));
        }
        if (MelneLinApplication.getPreferencesManager().hasPin()) {
            showPinEntry();
        }
        if (user.getRequestType2().equals(RequestType.LoginWithPIN)) {
            trackEvent(R.string.analytics_group_login, R.string.analytics_event_login_success);
            MelneLinApplication.trackAppsFlyerEvent(R.string.appsflyer_event_registration);
            routeAfterRegistration();
        }
    }

    /**
     * On phone input this only hides the dialog. Otherwise the activity finishes with RESULT_OK;
     * when UpdateManager was not yet running, it is marked running, the login controller refreshed
     * and, outside dev builds, the user id is given to the error reporter.
     */
    public void finishLogin() {
        if (getViewType() == LoginViewType.INPUT_MOBILE) {
            hideProgressDialog();
        } else {
            if (UpdateManager.isRunning.get()) {
                finishWithResult();
            } else {
                MelneLinLog.logDebug("LoginActivity", "startHomeActivity");
                UpdateManager.isRunning.set(true);
                finishWithResult();
                MelneLinApplication.getLoginController().refresh();
                hideProgressDialog();
                if (!MelneLinApplication.isDevBuild()) {
                    ErrorReporter.setUserIdentifier(String.valueOf(MelneLinApplication.getPreferencesManager().getUserId()));
                }
            }
        }
    }

    protected void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showProgressDialog() {
        showModalProgressDialog();
    }

    /**
     * Starts a fresh number login, clearing the code failure count.
     */
    protected void loginWithPhone(final String phone) {
        codeResendCount = 0;
        final Request request = RequestFactory.loginWithNumberRequest(phone);
        submitLoginRequest(phone, request);
    }

    /**
     * Stores the phone and checks whether "imsi" must be dropped. A number starting with "+89"
     * only shows the format notice and is not sent. Otherwise a progress dialog appears, the SMS
     * listener is attached or the action text scheduled depending on the SIM, and the request runs
     * 300 ms later on handler2, so onPause drops a send that has not run yet.
     */
    protected void submitLoginRequest(final String phone, final Request request) {
        checkImsiChange(phone, request);
        requestInProgress.set(false);
        phoneNumber = phone;
        if (phone.startsWith("+89")) {
            DialogHelper.showInfoDialogDefault(this, DIALOG_INCORRECT_NUMBER_FORMAT,
                    R.string.information, R.string.input_number_in_word_format);
        } else {
            if (SimRegistrationResolver.hasValidSim()) {
                showModalProgressDialog();
                SmsInboxHelper.addListener(smsCallback);
            } else {
                showProgressDialog();
                scheduleActionTextShow();
            }
            handler2.postDelayed(new ExecuteRequestRunnable(this, request), 300);
        }
    }

    /**
     * Sends the typed code only when a screen is shown and the code is not empty.
     */
    protected void submitManualCode() {
        hideKeyboard();
        if (getViewType() != LoginViewType.NONE
                && !TextUtils.isEmpty(manualSmsCode)) {
            MelneLinApplication.sendScreenView(R.string.ga_screen_get_code_manually);
            submitPinCode(manualSmsCode, true);
        }
    }

    protected void submitPinCode(final String code, final boolean showProgress) {
        MelneLinLog.logDebug("LoginActivity", "doConfirmPin");
        final Request request = RequestFactory.loginWithPinRequest(phoneNumber, code);
        if (showProgress) {
            showProgressDialog();
        }
        sendLoginRequestDelayed(code, request);
    }

    /**
     * Uses a new Handler rather than handler2, so onPause does not drop this post.
     */
    protected void sendLoginRequestDelayed(final String code, final Request request) {
        if (imsiChanged.get()) {
            request.excludeParameter("imsi");
        }
        new Handler().postDelayed(new RetryRequestRunnable(this, request), 300);
    }

    /**
     * A code read from an SMS is sent without a progress dialog.
     */
    public void onSmsReceived(String smsCode) {
        MelneLinLog.logDebug("LoginActivity", "onSMSHasReceived");
        MelneLinApplication.sendScreenView(R.string.ga_screen_get_code_from_sms);
        submitPinCode(smsCode, false);
    }

    public void stopSMSHandler() {
        MelneLinLog.logDebug("LoginActivity", "stopSMSHandler");
        SmsInboxHelper.removeListener(smsCallback);
        cancelSmsTask();
        cancelConfirmation();
    }

    /**
     * Applies one keypad code to the digit string: 0 to 9 appends while shorter than maxlen, -1
     * removes the last digit, -3 clears, any other code leaves it unchanged. Example: "12" with
     * code 3 and maxlen 4 gives "123", then -1 gives "12".
     */
    private String updatePinDigits(int code, String state, final int maxlen) {
        if (code >= 0 && code <= 9) {
            if (state.length() < maxlen) {
                state += Integer.toString(code);
            }
        } else if (code == -1) { // backspace
            if (state.length() > 0) {
                state = state.substring(0, state.length() - 1);
            }
        } else if (code == -3) { // clear
            state = "";
        }
        return state;
    }

    /**
     * Compares at most the first four characters of enteredPin with newPin, so newPin must be set.
     * Example: "1284" against "1234" returns 2.
     */
    private int findPinMismatchIndex() {
        for (int i = 0; i < 4 && i < enteredPin.length(); ++i) {
            if (enteredPin.charAt(i) != newPin.charAt(i)) {
                // first mismatched char found, return its index
                return i;
            }
        }
        // no mismatched characters, return -1
        return -1;
    }

    /**
     * PIN and SMS code share pinDisplay, so each clear resets the same dot row and hides
     * backspace.
     */
    private void clearPin() {
        enteredPin = "";
        pinDisplay.setFilledPins(0);
        updatePinDots(enteredPin);
    }

    private void clearSmsCode() {
        manualSmsCode = "";
        pinDisplay.setFilledPins(0);
        updatePinDots(manualSmsCode);
    }

    protected String getPinInput() {
        return enteredPin;
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        boolean handled = true;
        // While the SMS countdown runs, menu key presses and releases are consumed here and never
        // reach the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && smsTask != null) {
            int action = event.getAction();
            if (action == KeyEvent.ACTION_UP || action == KeyEvent.ACTION_DOWN) {
                return handled;
            }
        }
        handled = super.dispatchKeyEvent(event);
        return handled;
    }

    protected void showScreenDefault(LoginViewType newType, CharSequence text) {
        transitionTo(newType, text, 0, null);
    }

    /**
     * Wraps the screen rebuild in a runnable and picks how to reach it: same type or NONE runs it
     * at once; most old types fade out first; leaving SMS input for anything but phone input or
     * NONE slides the pins out. Between NEW_PIN and REPEAT_PIN only the title, caption and PIN
     * copies change, without a rebuild. setViewType always runs last.
     */
    protected void transitionTo(LoginViewType newType, CharSequence text, int msgId, Runnable defaultAction) {
        final LoginViewType oldType = getViewType();
        CharSequence out = applyTypefaceSpan(text, msgId);
        Runnable mainAction = new LoginViewUpdateRunnable(this, newType, out, defaultAction);
        if (oldType == newType) {
            mainAction.run();
        } else {
            switch (oldType) {
                case NONE:
                    mainAction.run();
                    break;

                case PROGRESS_BAR:
                case INPUT_PIN:
                case INPUT_MOBILE:
                    transitionController.fadeOutThen(mainAction);
                    break;

                case BLOCKED:
                case BLOCKED_PIN:
                    transitionController.fadeOutThen(mainAction);
                    break;

                case INPUT_SMS:
                    switch (newType) {
                        case INPUT_MOBILE:
                        case NONE:
                            transitionController.fadeOutThen(mainAction);
                            break;

                        default:
                            transitionController.slidePinsOut(new RunOnLoginRunnable(this, mainAction));
                            break;
                    }
                    break;

                case NEW_PIN:
                    switch (newType) {
                        case REPEAT_PIN:
                            InputFieldBinder.setText(contentTitle, out);
                            pinKeyboard.setLeftActionButtonCaption(getString(R.string.login_pin_anew));
                            if (defaultAction != null) {
                                defaultAction.run();
                            }
                            // The default action runs here directly because the rebuild runnable
                            // is not used on this path.
                            transitionController.showPinCopies();
                            break;

                        default:
                            transitionController.fadeOutThen(mainAction);
                            break;
                    }
                    break;

                case REPEAT_PIN:
                    switch (newType) {
                        case NEW_PIN:
                            InputFieldBinder.setText(contentTitle, out);
                            // Going back from REPEAT_PIN to NEW_PIN neither rebuilds nor runs the
                            // default action.
                            transitionController.hidePinCopies();
                            pinKeyboard.setLeftActionButtonCaption(null);
                            break;

                        default:
                            transitionController.fadeOutThen(mainAction);
                            break;
                    }
                    break;

                default:
                    mainAction.run();
                    break;
            }
        }
        setViewType(newType);
    }

    private CharSequence getLockedMessage() {
        long remainingTime = MelneLinApplication.getPreferencesManager().getTemporaryBlockRemaining();
        return buildLockedTitle(remainingTime);
    }

    /**
     * Formats the remaining time into the locked title and draws its last five characters at twice
     * the normal size.
     */
    private CharSequence buildLockedTitle(final long remainingTime) {
        final String formattedPeriod = DateTimeUtils.formatElapsedMinutes(remainingTime);
        final String message = getString(R.string.login_content_type_locked_title, formattedPeriod);
        float times = 2.0f;
        final SpannableString spannableMessage = new SpannableString(message);
        spannableMessage.setSpan(new RelativeSizeSpan(times),
                spannableMessage.length() - 5, spannableMessage.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableMessage;
    }

    /**
     * Block start plus 20 minutes minus now; a positive result means the PIN lockout is still on.
     * Example: blocked 5 minutes ago gives 15 minutes.
     */
    public long getRemainingLockMillis() {
        return MelneLinApplication.getPreferencesManager().getWrongPinBlockTime() + lockoutDurationMillis
                - System.currentTimeMillis();
    }

    @Override
    protected boolean isUpNavigationDisabled() {
        return true;
    }

    private void updatePinDots(CharSequence state) {
        updateKeyboardState(state, 0);
    }

    /**
     * Backspace is hidden while the text is no longer than the threshold: 0 for PIN and code dots,
     * 1 for the phone field so its first character cannot be erased.
     */
    private void updateKeyboardState(CharSequence state, int disableBackspaceThreshold) {
        if (state.length() <= disableBackspaceThreshold) {
            pinKeyboard.hideBackspace();
        } else {
            pinKeyboard.showBackspace();
        }
    }

    // Accessors for the helper classes in melnelin that act on this screen's private state.

    public static String appendPinDigit(LoginActivity activity, int code, String state, int maxlen) {
        return activity.updatePinDigits(code, state, maxlen);
    }

    public static void applyActionButton(LoginActivity activity, LoginViewType viewType, int resId) {
        activity.updateActionButton(viewType, resId);
    }

    public static int findPinMismatchIndexFor(LoginActivity activity) {
        return activity.findPinMismatchIndex();
    }

    public static TextView getContentTitleView(LoginActivity activity) {
        return activity.contentTitle;
    }

    public static CharSequence getLockedMessageFor(LoginActivity activity) {
        return activity.getLockedMessage();
    }

    public static CharSequence getLockedTitle(LoginActivity activity, long remainingTime) {
        return activity.buildLockedTitle(remainingTime);
    }

    public static HiddenInputEditText getPhoneInputView(LoginActivity activity) {
        return activity.phoneNumberEditText;
    }

    public static PinView getPinDisplay(LoginActivity activity) {
        return activity.pinDisplay;
    }

    public static String getPinValue(LoginActivity activity) {
        return activity.enteredPin;
    }

    /**
     * Replaces the entered PIN without updating the dots; callers refresh the display themselves
     * through updatePinDotsFor.
     */
    public static void setEnteredPin(LoginActivity activity, String pin) {
        activity.enteredPin = pin;
    }

    /**
     * Returns the live flag, not a copy, so helpers see the reset done by submitLoginRequest.
     */
    public static AtomicBoolean getRequestInProgressFlag(LoginActivity activity) {
        return activity.requestInProgress;
    }

    public static LoginResponseHandler getSmsReceiver(LoginActivity activity) {
        return activity.smsReceiver;
    }

    public static PinAnimator getTransitionController(LoginActivity activity) {
        return activity.transitionController;
    }

    public static OnCompleteListener getViewListener(LoginActivity activity) {
        return activity.viewListener;
    }

    public static LoginViewType getViewTypeFor(LoginActivity activity) {
        return activity.viewType;
    }

    public static void resetPinEntry(LoginActivity activity) {
        activity.clearPin();
    }

    public static void scheduleActionTextFor(LoginActivity activity, long delay) {
        activity.scheduleActionText(delay);
    }

    public static void updatePinDotsFor(LoginActivity activity, CharSequence state) {
        activity.updatePinDots(state);
    }

    public static void updateKeyboardStateFor(LoginActivity activity, CharSequence state, int disableBackspaceThreshold) {
        activity.updateKeyboardState(state, disableBackspaceThreshold);
    }
}
