/*
 * Color helpers: named app colors loaded from resources, a perceived-brightness score with light
 * and white tests built on it, tolerant parsing, and hex formatting.
 */
package melnelin;

import android.graphics.Color;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;

public class ColorUtils2 {
    /**
     * These constants are read once when the class first loads, so the application's resources
     * must be reachable by then.
     */
    public static final int mainGreen = MelneLinApplication.getApplicationResources().getColor(R.color.main_green);
    public static final int mainRed = MelneLinApplication.getApplicationResources().getColor(R.color.main_red);
    public static final int mainBlue = MelneLinApplication.getApplicationResources().getColor(R.color.main_blue);
    public static final int mainWhite = MelneLinApplication.getApplicationResources().getColor(R.color.main_white);
    public static final int mainBlack = MelneLinApplication.getApplicationResources().getColor(R.color.main_black);

    public static final int textPrimary = MelneLinApplication.getApplicationResources().getColor(R.color.app_text_primary);
    public static final int textSecondary = MelneLinApplication.getApplicationResources().getColor(R.color.app_text_secondary);

    private static final int[] palette = {
            -6965206,
            -6965206,
            -8414171,
            -14890241,
            -14893842,
            -1516021,
            -27077,
            -5210427,
            -8107108,
            -3289651,
            -8553091,
            -547871,
            -7315837
    };

    /**
     * Weights sum to 1.0 over 0–255 channels, so the result spans 0 to 255; pure red gives 0.299 ×
     * 255 ≈ 76.2, pure white gives 255.
     */
    public static float luminance(int rgb) {
        return 0.299f * Color.red(rgb) + 0.587f * Color.green(rgb) + 0.114f * Color.blue(rgb);
    }

    public static boolean isLight(int rgb) {
        // Strict threshold: grey (128, 128, 128) scores exactly 128 and is not light.
        return luminance(rgb) > 128;
    }

    public static boolean isWhite(int rgb) {
        // Only near-white colors pass; (250, 250, 240) scores about 248.9 and counts as white.
        return luminance(rgb) >= 248;
    }

    /**
     * Returns {@code color} iff not {@code null} and valid, or <code>defColor</code> otherwise.
     */
    public static int parseColorOr(String color, int defColor) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return defColor;
        }
    }

    public static String toHex(int color) {
        // Masks off alpha and pads to six hex digits, so 0x80FF8000 becomes #FF8000.
        return String.format("#%06X", 0xFFFFFF & color);
    }

}
