/*
 * Holds int constants for the default interpolator and sections count.
 */
package melnelin;

public final class SpbSectionIds {
    public static final int spb_default_interpolator = 2131492886;
    public static final int spb_default_sections_count = 2131492887;
}
