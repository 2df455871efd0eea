package melnelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrelio.MelneLinApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered for the whole process. Each incoming SMS goes to the card balances parsing (a bank's
 * SMS tells a card's balance); while someone waits for a confirmation code (the login screen after
 * asking for one), its code is handed to SmsInboxHelper's listeners.
 */
public class SmsReceiver extends BroadcastReceiver {
    /**
     * A code is a number of four digits standing alone, as in the bank's MDM SMS.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)(\\d{4})(?!\\d)");

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
            return;
        }
        MelneLinApplication.getSmsBalanceManager().requestBalances(false, intent);
        if (!SmsInboxHelper.hasListeners()) {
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
