/*
 * Receives the code that SmsReceiver2 extracts from an allowed incoming SMS.
 */
package melnelin;

public interface SmsCodeCallback {
    void onHandle(String code);
}
