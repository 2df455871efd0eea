/*
 * Maps each conversation item type constant's ordinal to a fixed case number (TIME_DELIM 1, IMAGE
 * 2, MESSAGE 3); the array is filled once, when the class initialises.
 */
package melnelin;

import com.torrelio.ui.support.SupportConversationMessagesAdapter;

/**
 * Ordinal lookup table used when switching over conversation item types.
 */
public class MessageItemTypeSwitchMap {
    /**
     * One slot per constant of the item type enum; a constant not assigned below keeps 0.
     */
    public static final int[] $SwitchMap$com$torrelio$ui$support$SupportConversationMessagesAdapter$ItemHolder$Type = new int[SupportConversationMessagesAdapter.ItemHolder.Type.values().length];

    static {
        // A constant absent at run time raises NoSuchFieldError, which is caught so the remaining
        // constants are still mapped.
        try {
            $SwitchMap$com$torrelio$ui$support$SupportConversationMessagesAdapter$ItemHolder$Type[SupportConversationMessagesAdapter.ItemHolder.Type.TIME_DELIM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$torrelio$ui$support$SupportConversationMessagesAdapter$ItemHolder$Type[SupportConversationMessagesAdapter.ItemHolder.Type.IMAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$torrelio$ui$support$SupportConversationMessagesAdapter$ItemHolder$Type[SupportConversationMessagesAdapter.ItemHolder.Type.MESSAGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
