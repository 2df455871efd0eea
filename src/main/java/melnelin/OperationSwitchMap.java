/*
 * Maps each Operation ordinal to a case number: 1 to 6 for the six listed constants and 0 for any
 * other, so switch code can branch on fixed numbers. Each entry has its own try block, so a
 * constant missing at runtime (NoSuchFieldError) leaves only that entry at 0.
 */
package melnelin;

import com.torrelio.ui.service.Operation;

// Maps Operation constants to indices used by switch statements
public class OperationSwitchMap {
    /**
     * The array is sized by the count of Operation values, so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$torrelio$ui$service$Operation = new int[Operation.values().length];

    static {
        try {
            $SwitchMap$com$torrelio$ui$service$Operation[Operation.Payment.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$torrelio$ui$service$Operation[Operation.FavoritePay.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$torrelio$ui$service$Operation[Operation.FavoritePayError.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$torrelio$ui$service$Operation[Operation.FavoriteCreateAuto.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$torrelio$ui$service$Operation[Operation.FavoriteCreate.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$torrelio$ui$service$Operation[Operation.FavoriteEdit.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
