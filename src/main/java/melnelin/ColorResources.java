/*
 * Returns a color resource as a packed color int through the given Context.
 */
package melnelin;

import android.content.Context;

class ColorResources {
    public static int getColor(Context context, int resId) {
        return context.getColor(resId);
    }
}
