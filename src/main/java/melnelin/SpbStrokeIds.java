/*
 * Holds int constants for the default stroke width and separator length.
 */
package melnelin;

public final class SpbStrokeIds {
    public static final int spb_default_stroke_separator_length = 2131296504;
    public static final int spb_default_stroke_width = 2131296505;
}
