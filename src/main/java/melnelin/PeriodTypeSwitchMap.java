/*
 * Holds a lookup table indexed by CalendarUtils.PeriodType ordinal for switching on period types.
 */
package melnelin;

import com.torrelio.util.CalendarUtils;

public class PeriodTypeSwitchMap {
    /**
     * Sized to the number of constants; WEEK maps to 1, MONTH to 2, and every other ordinal stays
     * 0.
     */
    public static final int[] $SwitchMap$com$torrelio$util$CalendarUtils$PeriodType = new int[CalendarUtils.PeriodType.values().length];

    // Maps period type ordinals to switch case indices; missing constants are skipped.
    static {
        try {
            $SwitchMap$com$torrelio$util$CalendarUtils$PeriodType[CalendarUtils.PeriodType.WEEK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$torrelio$util$CalendarUtils$PeriodType[CalendarUtils.PeriodType.MONTH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
