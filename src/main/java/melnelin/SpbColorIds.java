/*
 * Holds one int constant for the progress bar's default color.
 */
package melnelin;

public final class SpbColorIds {
    public static final int spb_default_color = 2131689636;
}
