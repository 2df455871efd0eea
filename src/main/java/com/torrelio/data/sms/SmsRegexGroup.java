/*
 * Declares eight plain enum constants, one of them UNKNOWN, with no fields or behavior.
 */
package com.torrelio.data.sms;

public enum SmsRegexGroup {

    CARD,
    BALANCE,
    OPERATION_INCOME,
    OPERATION_EXPENSE,
    OPERATION_UNCHANGED,
    OPERATION_AMOUNT,
    OPERATION_SOURCE,
    UNKNOWN
}
