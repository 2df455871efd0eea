/*
 * Base widget provider that ignores broadcasts while the context has no resources, and otherwise
 * runs the standard dispatch before the subclass hook onWidgetReceived.
 */
package melnelin;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

public abstract class BaseAppWidgetProvider extends AppWidgetProvider {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context.getResources() != null) {
            super.onReceive(context, intent);
            onWidgetReceived(context, intent);
        }
    }

    /**
     * Does nothing by default; subclasses override this because onReceive is final.
     */
    public void onWidgetReceived(Context context, Intent intent) {
    }
}
