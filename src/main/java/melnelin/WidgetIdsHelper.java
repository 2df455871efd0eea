/*
 * Looks up the widget ids currently bound to a provider class and masks a caller's array of ids
 * against them.
 */
package melnelin;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;

import org.apache.commons.lang3.ArrayUtils;

public abstract class WidgetIdsHelper {
    /**
     * Overwrites, in place, every id not currently bound to providerClass with -1 and returns that
     * same array. A null input returns ArrayUtils.EMPTY_INT_ARRAY instead.
     */
    public static int[] filterWidgetIds(Context context, int[] widgetIds, Class<? extends AppWidgetProvider> providerClass) {
        int[] ids;
        if (widgetIds == null) {
            ids = ArrayUtils.EMPTY_INT_ARRAY;
        } else {
            // Each id is checked against the bound ids by linear search, so the cost grows with
            // both array sizes.
            ids = getWidgetIds(context, providerClass);
            for (int i = 0; i < widgetIds.length; i++) {
                if (!ArrayUtils.contains(ids, widgetIds[i])) {
                    // The array keeps its length and positions, so callers have to skip entries
                    // set to -1.
                    widgetIds[i] = -1;
                }
            }
            ids = widgetIds;
        }
        return ids;
    }

    public static int[] getWidgetIds(Context context, Class<? extends AppWidgetProvider> providerClass) {
        // The component name built from the context's package and providerClass selects which
        // provider's ids AppWidgetManager returns.
        return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, providerClass));
    }
}
