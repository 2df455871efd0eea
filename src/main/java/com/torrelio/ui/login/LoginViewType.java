/*
 * Enumerates the views a login screen can switch between.
 */
package com.torrelio.ui.login;

public enum LoginViewType {
    NONE,
    INPUT_MOBILE,
    INPUT_SMS,
    PROGRESS_BAR,
    INPUT_PIN,
    BLOCKED,
    NEW_PIN,
    REPEAT_PIN,
    BLOCKED_PIN
}
