package melnelin;

/**
 * Told the confirmation code read from an incoming SMS.
 */
public interface SmsCodeListener {
    void onCodeReceived(String code);
}
