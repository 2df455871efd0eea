package melnelin;

import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Incoming SMS: the broadcast filter, the listeners waiting for a confirmation code, which
 * SmsReceiver tells, and the messages kept in the inbox.
 */
public final class SmsInboxHelper {
    private static final Set<SmsCodeListener> listeners = new CopyOnWriteArraySet<SmsCodeListener>();

    private SmsInboxHelper() {
    }

    public static IntentFilter createSmsReceivedFilter() {
        return new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
    }

    public static void addListener(SmsCodeListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(SmsCodeListener listener) {
        listeners.remove(listener);
    }

    static boolean hasListeners() {
        return !listeners.isEmpty();
    }

    static void notifyCodeReceived(String code) {
        for (SmsCodeListener listener : listeners) {
            listener.onCodeReceived(code);
        }
    }

    /**
     * The inbox messages received after startDate, newest first.
     */
    public static List<SmsMessage2> loadInbox(Context context, long startDate) {
        List<SmsMessage2> messages = new ArrayList<SmsMessage2>();
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"address", "body", "date"}, "date > ?", new String[]{String.valueOf(startDate)}, "date DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    messages.add(new SmsMessage2(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
                }
            } finally {
                cursor.close();
            }
        }
        return messages;
    }
}
