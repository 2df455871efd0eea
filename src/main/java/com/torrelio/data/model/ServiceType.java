/*
 * Lists service kinds as plain constants with no attached data.
 */
package com.torrelio.data.model;

public enum ServiceType {
    TRANSFER,
    SOCIAL_RENEWAL,
    SOCIAL_ACCOUNT_COMPLETION,
    RENEWAL,
    ACQUIRING,
    REGULAR
}
