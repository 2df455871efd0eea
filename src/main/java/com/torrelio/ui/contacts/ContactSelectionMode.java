/*
 * Selection modes of the contacts screens; isSelection is true for INVOICE_CREATION and
 * CONTACT_ADDITION and false for NONE and CONTACT_SELECTION.
 */
package com.torrelio.ui.contacts;

public enum ContactSelectionMode {
    NONE(false),
    INVOICE_CREATION(true),
    CONTACT_ADDITION(true),
    CONTACT_SELECTION(false);

    private final boolean isSelection;

    private ContactSelectionMode(boolean isSelection) {
        this.isSelection = isSelection;
    }

    public boolean isSelection() {
        return isSelection;
    }
}
