/*
 * Routes on-screen keypad presses into whichever login screen is showing. Key value -2 goes to the
 * activity's clear/back handler on every screen. Other values feed the PIN buffer, the SMS code
 * buffer or the phone field, depending on the view type. The PIN and SMS buffers are built by
 * appendPinDigit with a limit argument of 4, and a length of exactly four fires the confirm
 * action, so no separate confirm key is needed.
 */
package melnelin;

import com.torrelio.ui.login.LoginActivity;
import com.torrelio.ui.login.LoginViewType;

public class KeypadInputHandler implements KeypadCallback {
    final LoginActivity activity;

    public KeypadInputHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKey(int digit) {

        // -2 is checked before the view-type switch, so it behaves the same on every screen.
        if(digit == -2) {
            activity.onClearOrBack();
        } else {
            switch (activity.getViewType()) {
                case INPUT_PIN:
                case NEW_PIN:
                case REPEAT_PIN:
                    // A null PIN buffer is reset to empty so the length checks below cannot hit
                    // null.
                    if (LoginActivity.getPinValue(activity) == null) {
                        LoginActivity.setEnteredPin(activity, "");
                    }
                    // On the repeat screen, each key is checked against the first PIN. If
                    // findPinMismatchIndexFor returns a position and the key was a digit rather
                    // than a negative control value, the buffer is cut to that many characters;
                    // for example, position 2 keeps only the first two digits.
                    if (activity.getViewType() == LoginViewType.REPEAT_PIN) {
                        LoginActivity.setEnteredPin(activity, LoginActivity.appendPinDigit(activity, digit, LoginActivity.getPinValue(activity), 4));

                        int errorPosition = LoginActivity.findPinMismatchIndexFor(activity);
                        if (errorPosition >= 0 && digit >= 0) {
                            LoginActivity.setEnteredPin(activity, TextFormatUtils
                                    .safeSubstring(LoginActivity.getPinValue(activity), 0, errorPosition));
                        }

                        // A non-negative error position makes PinView mark and shake that dot,
                        // while -1 marks none.
                        LoginActivity.getPinDisplay(activity).updatePins(LoginActivity.getPinValue(activity).length(), errorPosition);
                    } else {
                        LoginActivity.setEnteredPin(activity, LoginActivity.appendPinDigit(activity, digit, LoginActivity.getPinValue(activity), 4));
                        LoginActivity.getPinDisplay(activity).setFilledPins(LoginActivity.getPinValue(activity).length());
                    }
                    LoginActivity.updatePinDotsFor(activity, LoginActivity.getPinValue(activity));
                    // Four characters submit the PIN without a confirm key.
                    if (LoginActivity.getPinValue(activity).length() == 4) {
                        activity.onConfirmAction();
                    }
                    break;
                // SMS code entry keeps its own buffer on the activity, separate from the PIN
                // buffer, with the same four-character submit rule.
                case INPUT_SMS:
                    if(activity.manualSmsCode == null) {
                        activity.manualSmsCode = "";
                    }
                    activity.manualSmsCode = LoginActivity.appendPinDigit(activity, digit, activity.manualSmsCode, 4);
                    LoginActivity.getPinDisplay(activity).setFilledPins(activity.manualSmsCode.length());
                    LoginActivity.updatePinDotsFor(activity, activity.manualSmsCode);
                    if(activity.manualSmsCode.length() == 4) {
                        activity.onConfirmAction();
                    }
                    break;
                case INPUT_MOBILE:
                    // Non-negative values are digits, -1 deletes the last character and -3 clears
                    // the field.
                    if (digit >= 0) {
                        // Typing while text is selected replaces the whole field, not just the
                        // selection.
                        if (UiUtils.hasSelection(LoginActivity.getPhoneInputView(activity))) {
                            LoginActivity.getPhoneInputView(activity).setText("");
                        }

                        LoginActivity.getPhoneInputView(activity).append(String.valueOf(digit));
                    } else if (digit == -1) {
                        // The text is trimmed before its last character is dropped, so trailing
                        // spaces do not count as that character.
                        String currentText = InputFieldBinder.textOf(LoginActivity.getPhoneInputView(activity)).trim();
                        currentText = TextFormatUtils.safeSubstring(currentText, 0, currentText.length() - 1);
                        LoginActivity.getPhoneInputView(activity).setText(currentText);
                    } else if (digit == -3) {
                        LoginActivity.getPhoneInputView(activity).setText("");
                    }
                    // Keyboard state is refreshed after every mobile key, even a negative value
                    // that changed nothing.
                    LoginActivity.updateKeyboardStateFor(activity, LoginActivity.getPhoneInputView(activity).getText(), 1);
                    break;

            }
        }
    }
}
