/*
 * Builds, once at class load, arrays indexed by enum ordinal that map a constant to a small case
 * number, with 0 for every constant not listed. The RequestType table marks only
 * SendInvitationOperation as 1. The ContactSelectionMode table maps CONTACT_ADDITION to 1 and
 * INVOICE_CREATION to 2.
 */
package melnelin;

import com.torrelio.data.request.RequestType;
import com.torrelio.ui.contacts.ContactSelectionMode;

// Ordinal lookup tables for switches over RequestType and ContactSelectionMode.
public class ContactSelectionSwitchMap {
    static final int[] $SwitchMap$com$torrelio$data$request$RequestType = new int[RequestType.values().length];
    public static final int[] $SwitchMap$com$torrelio$ui$contacts$ContactSelectionMode;

    static {
        // Each store has its own try, so a constant missing at run time, which throws
        // NoSuchFieldError, leaves its slot 0 instead of failing class initialisation.
        try {
            $SwitchMap$com$torrelio$data$request$RequestType[RequestType.SendInvitationOperation.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        $SwitchMap$com$torrelio$ui$contacts$ContactSelectionMode = new int[ContactSelectionMode.values().length];
        try {
            $SwitchMap$com$torrelio$ui$contacts$ContactSelectionMode[ContactSelectionMode.CONTACT_ADDITION.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            $SwitchMap$com$torrelio$ui$contacts$ContactSelectionMode[ContactSelectionMode.INVOICE_CREATION.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
        }
    }
}
