package melnelin;

import android.content.Context;
import android.content.Intent;

/**
 * Context.startActivities without launch options, for Honeycomb up to Ice Cream Sandwich.
 */
class HoneycombActivityCompat {
    public static void startActivities(Context context, Intent[] intents) {
        context.startActivities(intents);
    }
}
