package melnelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered for the whole process. While someone waits for a confirmation code (the login
 * screen after asking for one), the code of each incoming SMS is handed to SmsInboxHelper's
 * listeners.
 */
public class SmsReceiver extends BroadcastReceiver {
    /**
     * A code is a number of four digits standing alone, as in the bank's MDM SMS.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)(\\d{4})(?!\\d)");

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction()) || !SmsInboxHelper.hasListeners()) {
            return;
        }
        SmsMessage2 sms = SmsMessageParser.parseFromIntent(intent);
        if (sms == null || sms.getBody() == null) {
            return;
        }
        Matcher matcher = CODE_PATTERN.matcher(sms.getBody());
        if (matcher.find()) {
            SmsInboxHelper.notifyCodeReceived(matcher.group(1));
        }
    }
}
