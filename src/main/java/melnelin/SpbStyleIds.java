/*
 * Holds int constants for the default mirror mode, reversed and progressive-start flags.
 */
package melnelin;

public final class SpbStyleIds {
    public static final int spb_default_mirror_mode = 2131427340;
    public static final int spb_default_progressiveStart_activated = 2131427341;
    public static final int spb_default_reversed = 2131427342;
}
