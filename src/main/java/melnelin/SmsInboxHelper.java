package melnelin;

import android.content.IntentFilter;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Incoming SMS: the broadcast filter, and the listeners waiting for a confirmation code, which
 * SmsReceiver tells.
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
}
