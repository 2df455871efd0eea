/*
 * Maps a fixed set of category ids to fixed RGB colors and falls back to a neutral grey for any
 * other id.
 */
package melnelin;

import android.graphics.Color;

public class CategoryColors {
    /**
     * Method returns specific color for transactions categories
     * @param category category id
     * @return color
     */
    public static int colorForCategory(long category) {
        // Several ids share one color; every check is exact equality, so the order of the branches
        // doesn't change the result.
        if (category == 133688098 || category == 34997726 || category == 27237973
            || category == 850 || category == 27237906
            || category == 105702379) {
            return Color.rgb(49, 152, 170);
        } else if (category == 167) {
            return Color.rgb(241, 196, 15);
        } else if (category == 12 || category == 27715221) {
            return Color.rgb(67, 146, 210);
        } else if (category == 119 || category == 13) {
            return Color.rgb(55, 177, 149);
        } else if (category == 452299178) {
            return Color.rgb(231, 76, 60);
        } else if (category == 848) {
            return Color.rgb(202, 32, 96);
        } else {
            return defaultColor();
        }
    }

    /**
     * Grey used for unmapped ids, and elsewhere whenever a category has no usable color.
     */
    public static int defaultColor() {
        return Color.rgb(149, 165, 166);
    }
}
