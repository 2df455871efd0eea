/*
 * Color helpers on packed ARGB ints: one composites two colors by alpha, the other replaces a
 * color's alpha.
 */
package melnelin;

import android.graphics.Color;

public class ColorUtils {

    /** Composites color1 over color2. */
    public static int blend(int color1, int color2) {
        int ratio = Color.alpha(color2);
        int inverseRatio = Color.alpha(color1);
        // The combined alpha is 255 minus the product of both transparencies scaled by 255. For
        // example, alphas 128 and 128 give 255 - 127*127/255 = 255 - 63 = 192.
        int a = combineAlpha(inverseRatio, ratio);
        int r = blendChannel(Color.red(color1), inverseRatio, Color.red(color2), ratio, a);
        int g = blendChannel(Color.green(color1), inverseRatio, Color.green(color2), ratio, a);
        int b = blendChannel(Color.blue(color1), inverseRatio, Color.blue(color2), ratio, a);
        return Color.argb(a, r, g, b);
    }

    private static int combineAlpha(int color1, int color2) {
        return 0xff - (0xff - color1) * (0xff - color2) / 0xff;
    }

    private static int blendChannel(int color1Channel, int color1Alpha, int color2Channel, int color2Alpha, int combinedAlpha) {
        // Each channel is weighted by color1's alpha, plus color2's alpha times the part color1
        // leaves uncovered, then divided by the combined alpha. A combined alpha of 0 returns 0
        // instead of dividing by zero.
        return combinedAlpha == 0 ? 0 : (color1Channel * 0xff * color1Alpha + color2Channel
                * color2Alpha * (0xff - color1Alpha)) / (combinedAlpha * 0xff);
    }

    public static int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        // Keeps the low 24 RGB bits and puts alpha in the top byte, so withAlpha(0x80123456, 0x40)
        // gives 0x40123456.
        return (color & 0xffffff) | (alpha << 24);
    }
}
