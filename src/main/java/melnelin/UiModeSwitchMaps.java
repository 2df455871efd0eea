/*
 * Holds two tables indexed by enum ordinal. In the ContactSelectionMode table, INVOICE_CREATION is
 * 1, CONTACT_ADDITION is 2 and other modes stay 0.
 */
package melnelin;

import com.torrelio.ui.contacts.BaseContactsActivity;
import com.torrelio.ui.contacts.ContactSelectionMode;

// Ordinal lookup tables for switches over ContactSelectionMode and UiMode.
public class UiModeSwitchMaps {
    public static final int[] $SwitchMap$com$torrelio$ui$contacts$ContactSelectionMode = new int[ContactSelectionMode.values().length];
    /**
     * Not set at declaration: the static block creates it, sized to the number of UiMode values.
     */
    public static final int[] $SwitchMap$com$torrelio$ui$contacts$BaseContactsActivity$UiMode;

    static {
        // Each entry has its own try, so a constant missing at load time leaves only that entry at
        // 0 and the rest still get filled.
        try {
            $SwitchMap$com$torrelio$ui$contacts$ContactSelectionMode[ContactSelectionMode.INVOICE_CREATION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$torrelio$ui$contacts$ContactSelectionMode[ContactSelectionMode.CONTACT_ADDITION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Same scheme for UiMode: MELNELIN_CONTACTS is 1 and OTHER_CONTACTS is 2.
        $SwitchMap$com$torrelio$ui$contacts$BaseContactsActivity$UiMode = new int[BaseContactsActivity.UiMode.values().length];
        try {
            $SwitchMap$com$torrelio$ui$contacts$BaseContactsActivity$UiMode[BaseContactsActivity.UiMode.MELNELIN_CONTACTS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$torrelio$ui$contacts$BaseContactsActivity$UiMode[BaseContactsActivity.UiMode.OTHER_CONTACTS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
