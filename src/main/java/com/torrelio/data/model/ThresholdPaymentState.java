/*
 * Lists the states of a threshold payment, with three static checks. A waiting state is
 * ACTIVATING, CANCELLING or CHANGING; error and active each match one state. A null state makes
 * all three checks return false.
 */
package com.torrelio.data.model;

public enum ThresholdPaymentState {

    ACTIVATING,

    ACTIVE,

    CANCELLING,

    CANCELLED,

    CHANGING,

    ERROR,

    UNKNOWN;

    public static boolean isWaiting( ThresholdPaymentState state ) {
        return state == ACTIVATING || state == CANCELLING || state == CHANGING;
    }

    public static boolean isError( ThresholdPaymentState state ) {
        return state == ERROR;
    }

    public static boolean isActive(ThresholdPaymentState state) {
        return state == ACTIVE;
    }

}
