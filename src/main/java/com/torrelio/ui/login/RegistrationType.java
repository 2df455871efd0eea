/*
 * Enumerates registration kinds; the last two constants are marked deprecated.
 */
package com.torrelio.ui.login;

public enum RegistrationType {
    Registered,
    ConfirmPhone,
    NormalRegistration,
    @Deprecated
    TYPE_PIN,
    @Deprecated
    TYPE_SMS_CODE
}
