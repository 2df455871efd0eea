package melnelin;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.torrelio.R;
import com.torrelio.ui.login.LoginActivity;
import com.torrelio.ui.login.LoginViewType;

/**
 * Counts down the wait for the login SMS on the progress screen: once a second the time left
 * until LOGIN_CHECK_SMS_DELAY is shown under the sending message. At the end the screen goes back
 * to the plain message; the code input itself is opened by the activity's askConfirmation.
 */
public class SmsCountdownTimer extends CountDownTimer {
    final LoginActivity activity;

    public SmsCountdownTimer(LoginActivity activity) {
        super(LoginActivity.LOGIN_CHECK_SMS_DELAY, 1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        showMessage("\n" + DateTimeUtils.formatElapsedMinutes(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        showMessage("");
    }

    /**
     * Only while the progress screen shows; the same message as LoginActivity.requestSmsCode.
     */
    private void showMessage(String timeLeft) {
        if (activity.getViewType() == LoginViewType.PROGRESS_BAR) {
            String message = TextUtils.isEmpty(activity.phoneNumber)
                    ? activity.getString(R.string.sms_sending)
                    : activity.getString(R.string.sms_sending_with_number, activity.phoneNumber);
            LoginActivity.getContentTitleView(activity).setText(message + timeLeft);
        }
    }
}
