package melnelin;

/**
 * Receives the key codes of PinKeyboardLayout: 0-9 for digits, -1 for backspace, -2 for the left
 * action key and -3 for a long press on backspace.
 */
public interface KeypadCallback {
    void onKey(int key);
}
