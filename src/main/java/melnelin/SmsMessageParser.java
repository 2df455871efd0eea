package melnelin;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * Reads the SMS carried by an SMS_RECEIVED broadcast.
 */
public class SmsMessageParser {

    /**
     * A long SMS comes in several parts; their texts are joined in order and the sender is taken
     * from the first part; its date is the time it is read, the receipt time that the inbox keeps.
     * Null when the intent holds no readable message.
     */
    public static SmsMessage2 parseFromIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        Object[] pdus = (Object[]) extras.get("pdus");
        if (pdus == null || pdus.length == 0) {
            return null;
        }
        String format = extras.getString("format");
        String sender = null;
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            SmsMessage message = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? SmsMessage.createFromPdu((byte[]) pdu, format)
                    : SmsMessage.createFromPdu((byte[]) pdu);
            if (message == null) {
                continue;
            }
            if (sender == null) {
                sender = message.getOriginatingAddress();
            }
            if (message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        return sender == null && body.length() == 0 ? null : new SmsMessage2(sender, body.toString(), System.currentTimeMillis());
    }
}
