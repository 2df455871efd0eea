/*
 * Maps the action names carried in push payloads to enum constants and back. lookup goes through a
 * static text-to-constant map that is filled once from values(), and any text without a match,
 * null included, resolves to UNKNOWN_TYPE rather than null.
 */
package com.torrelio.gcm;

import java.util.HashMap;
import java.util.Map;

public enum GcmActionType {
    UNKNOWN_TYPE(""),
    INVOICE_ISSUED("invoiceIssued"),
    PAYMENT_PAID("paymentPaid"),
    PAYMENT_STATE_CHANGED("paymentStateChanged"),
    MULTI_STEP_SRV_STATE_CHANGED("msPaymentStateChanged"),
    INSURANCE_SUCCESSFULLY_CREATED("insuranceSuccessfullyCreated"),
    SOCIAL_ACCOUNT_CREATED("socialAccountCreated"),
    MELNELIN_ENTRY_CREATED("melnelinEntryCreated"),
    USER_REGISTERED("userRegistered"),
    FRIEND_FOUND("friendFound"),
    GREETING("greeting"),
    PUSH_ACTIVITY("pushActivity"),
    CARD_LIST_CHANGE("cardListChanged"),
    THRESHOLD_PAYMENT_STATE_CHANGED("thresholdPaymentStateChanged");

    /**
     * Keyed by each constant's text. The texts are all distinct, so no entry overwrites another.
     */
    private static final Map<String, GcmActionType> typeByText;

    static {
        typeByText = new HashMap<>();
        for (GcmActionType type : values()) {
            typeByText.put(type.text, type);
        }
    }

    private final String text;

    private GcmActionType(String text) {
        this.text = text;
    }

    public String getTextValue() {
        return text;
    }

    public static GcmActionType lookup(String text) {
        final GcmActionType result = typeByText.get(text);
        return result == null ? UNKNOWN_TYPE : result;
    }
}
