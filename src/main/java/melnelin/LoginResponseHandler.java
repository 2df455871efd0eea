/*
 * Handles server replies to login-by-number and login-by-PIN requests and steers the login
 * activity from them. handleResponse reads the UserRegistration result from the extras and
 * branches on its response code into SMS, success, session-restore or error paths. Unmatched codes
 * go to notifyListener, which clears progress and the SMS flow and may reopen phone input.
 * Auth-required and connection-error callbacks post a main-thread check that reopens SMS input
 * when the SMS screen or progress bar is showing.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.UserRegistration;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.protocol.ResponseCode;
import com.torrelio.ui.login.LoginActivity;
import com.torrelio.ui.login.LoginViewType;
import com.torrelio.util.UpdateKind;

public class LoginResponseHandler extends BaseRequestHandler {

    final LoginActivity activity;

    public LoginResponseHandler(LoginActivity loginActivity, AuthErrorUpdateListener2 authErrorListener) {
        // It subscribes to exactly these two request types, and the base progress display is
        // switched off because the branches below hide the activity's progress dialog themselves.
        super(loginActivity, loginActivity, LoginActivity.getViewListener(loginActivity), RequestType.LoginWithNumber, RequestType.LoginWithPIN);
        this.activity = loginActivity;
        setShowProgress(false);
    }

    @Override
    public void handleResponse(Request request, Bundle extras) {
        UserRegistration registration = (UserRegistration) extras.getParcelable("com.torrelio.data.extras.operationResult");
        ResponseCode status = getResponseCode(registration);
        // Each case picks the next screen. Only the limit, resent and default cases report the
        // result through onTypeResult.
        switch (status) {
            case SmsCodesLimitExceeded:
                onTypeResult(request.getType(), registration);
                activity.onSmsCodeInputMaxAttemptsReached(registration);
                break;
            case SmsCodeResent:
                onTypeResult(request.getType(), registration);
                activity.onSmsCodeRequestFailed();
                activity.onSmsCodeResent();
                break;
            // The pending confirmation is cancelled before the result is applied, and the SMS
            // handler stops only afterwards.
            case Ok:
                activity.cancelConfirmation();
                activity.onRegistrationResult(registration);
                activity.stopSMSHandler();
                break;
            // Both new and known users need a code here: the progress dialog gives way to an
            // overlay for the entered number, and an SMS code is requested.
            case EnterCode:
            case NewUser:
                activity.hideProgressDialog();
                activity.showProgressOverlay(activity.phoneNumber);
                activity.requestSmsCode();
                break;
            case EmptyMSISDN:
                activity.onRestoreSession();
                break;
            case WrongMSISDN:
                activity.hideProgressDialog();
                break;
            case UserDataError :
                // For an account that is not full, a non-null entered number is saved as the user
                // ID before the quick profile update is triggered.
                if (!MelneLinApplication.isFullAccount()) {
                    if (activity.phoneNumber != null) {
                        MelneLinApplication.getPreferencesManager().setUserId(activity.phoneNumber);
                    }
                }
                activity.hideProgressDialog();
                MelneLinApplication.update(UpdateKind.ProfileFast);
                break;
            case WrongTermPin:
                activity.stopSMSHandler();
                activity.onSmsCodeRequestFailed();
                break;
            default:
                notifyListener();
                onTypeResult(request.getType(), registration);
                break;
        }
    }

    @Override
    public void notifyListener() {
        // The base notification runs first, then the activity drops its progress dialog and SMS
        // flow.
        super.notifyListener();

        activity.hideProgressDialog();
        activity.cancelSmsFlow();

        // Phone input is reopened only from no screen, the phone screen itself or the progress
        // bar, so a PIN or SMS screen is left as it is.
        if (LoginActivity.getViewTypeFor(activity) == LoginViewType.NONE ||
                LoginActivity.getViewTypeFor(activity) == LoginViewType.INPUT_MOBILE ||
                LoginActivity.getViewTypeFor(activity) == LoginViewType.PROGRESS_BAR) {
            activity.showPhoneInputWithTitle(null, false, activity.getString(R.string.login_content_mobile_title));
        }
    }

    @Override
    public void onAuthRequired(Request request) {
        super.onAuthRequired(request);
        scheduleNotify();
    }

    @Override
    public void onConnectionError(Request request, int status) {
        super.onConnectionError(request, status);
        scheduleNotify();
    }

    public void scheduleNotify() {
        // The check runs on the main thread, where it reads the current view type and may reopen
        // SMS input.
        UiUtils.postOnMainThread(new SmsStateCheckRunnable(this), true);
    }
}
