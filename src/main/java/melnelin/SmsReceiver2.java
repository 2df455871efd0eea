/*
 * Receives SMS broadcasts for its SmsCodeWatcher. It skips other actions, messages that arrive
 * while no activity is resumed, unparsable messages and senders outside the watcher's allowed set.
 * It applies the watcher's pattern to the body, passes the first capturing group to the callback
 * when it is non-empty, then ends the watcher's window.
 */
package melnelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torrelio.MelneLinApplication;

import java.util.Locale;
import java.util.regex.Matcher;

class SmsReceiver2 extends BroadcastReceiver {
    final SmsCodeWatcher owner;

    SmsReceiver2(SmsCodeWatcher context) {
        owner = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (!"android.provider.Telephony.SMS_RECEIVED".equals(action)) {
            return;
        }

        // если приложение свернуто - игнорировать смс
        if (!MelneLinApplication.isActivityResumed()) {
            return;
        }

        SmsMessage2 sms = SmsMessageParser.parseFromIntent(intent);
        if (sms == null) {
            return;
        }

        String sender = sms.getSender();
        if (sender != null) {
            // Lower-cased, so allowedSenders must hold lower-case entries to match. A null
            // allowedSenders accepts every sender.
            sender = sender.toLowerCase(Locale.ENGLISH);
        }

        if (owner.allowedSenders != null && !owner.allowedSenders.contains(sender)) {
            // позволять смс только определенных отправителей
            return;
        }

        try {
            Matcher matcher = owner.codePattern.matcher(sms.getBody());
            if (matcher.find()) {
                // The pattern needs a capturing group. Errors here, such as a missing group or a
                // null body, are swallowed by the catch below.
                String code = matcher.group(1);
                if (!TextUtils.isEmpty(code)) {
                    if (owner.callback != null) {
                        owner.callback.onHandle(code);
                    }
                    owner.onTimeout();
                }
            }
        } catch (Exception e) {
        }
    }


}
