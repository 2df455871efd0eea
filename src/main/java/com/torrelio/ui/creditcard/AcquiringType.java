package com.torrelio.ui.creditcard;

/**
 * Type of card acquiring.
 *
 */
public enum AcquiringType {
    /**
     * Card acquiring through GATELINE.
     */
    GATELINE,

    /**
     * Card acquiring through Raiffeisen Bank.
     */
    RAIFFEISEN
}
