/*
 * Starts an array of intents with shared launch options through the given context, in a single
 * call.
 */
package melnelin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class ActivityStarter {
    public static void startActivities(Context context, Intent[] intents, Bundle options) {
        context.startActivities(intents, options);
    }
}
