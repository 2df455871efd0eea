/*
 * Maps each BooleanOrUnknown constant's ordinal to a fixed case number (YES 1, NO 2, UNKNOWN 3);
 * the array is filled once, when the class initialises.
 */
package melnelin;

import com.torrelio.data.model.BooleanOrUnknown;

/**
 * Ordinal lookup table used when switching over {@link BooleanOrUnknown} values.
 */
public class BooleanOrUnknownSwitchMap {
    /**
     * One slot per enum constant; a slot not assigned below keeps 0.
     */
    public static final int[] $SwitchMap$com$torrelio$data$model$BooleanOrUnknown = new int[BooleanOrUnknown.values().length];

    static {
        // If a constant is absent at run time, the NoSuchFieldError is swallowed, so the other
        // constants still get their numbers.
        try {
            $SwitchMap$com$torrelio$data$model$BooleanOrUnknown[BooleanOrUnknown.YES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$torrelio$data$model$BooleanOrUnknown[BooleanOrUnknown.NO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$torrelio$data$model$BooleanOrUnknown[BooleanOrUnknown.UNKNOWN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
