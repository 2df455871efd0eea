/*
 * CONTACT_ADDITION maps to 1 and every other mode stays 0. If that constant is missing when the
 * class loads, the NoSuchFieldError is caught and the table stays all zeros.
 */
package melnelin;

import com.torrelio.ui.contacts.ContactSelectionMode;

// Ordinal lookup table for switches over ContactSelectionMode.
public class ContactAdditionSwitchMap {
    public static final int[] $SwitchMap$com$torrelio$ui$contacts$ContactSelectionMode = new int[ContactSelectionMode.values().length];

    static {
        try {
            $SwitchMap$com$torrelio$ui$contacts$ContactSelectionMode[ContactSelectionMode.CONTACT_ADDITION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
