/*
 * Ordered stages of the contact profile's load, stored by name in saved state.
 */
package com.torrelio.ui.contacts;

public enum DataLoadingState {
    CONTACT_INFO_NOT_REQUESTED,

    CONTACT_INFO_REQUESTED,

    CONTACT_INFO_LOADED,

    REPORTS_REQUESTED,

    REPORTS_LOADED;
}
