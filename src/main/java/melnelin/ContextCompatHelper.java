/*
 * Chooses by the running SDK level between newer-API helpers and plain Resources or Context calls.
 * It covers starting activities, loading drawables and colors, and finding the no-backup files
 * directory. Below Lollipop that directory is built under the app data dir and created on demand.
 */
package melnelin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.io.File;

public class ContextCompatHelper {
    /**
     * API 16 and up passes the options Bundle along, API 11 to 15 drops it, and below 11 nothing
     * is started and false is returned.
     */
    public static boolean startActivities(Context context, Intent [] intents, Bundle options) {
        boolean result;
        int sdkVersion = Build.VERSION.SDK_INT;

        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityStarter.startActivities(context, intents, options);
            result = true;
        } else if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
            HoneycombActivityCompat.startActivities(context, intents);
            result = true;
        } else {
            result = false;
        }

        return result;
    }
    public static final Drawable getDrawable(Context context, int id) {
        final int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 21) {
            return LollipopCompat.getDrawable(context, id);
        } else {
            return context.getResources().getDrawable(id);
        }
    }

    public static final int getColor(Context context, int id) {
        final int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 23) {
            return ColorResources.getColor(context, id);
        } else {
            return context.getResources().getColor(id);
        }
    }

    public final File getNoBackupFilesDir(Context context) {
        File result;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            result = LollipopCompat.getNoBackupFilesDir(context);
        } else {
            ApplicationInfo ai = context.getApplicationInfo();
            // Below API 21 the path is dataDir/no_backup, and ensureDirectory turns it into null
            // if the directory cannot be created.
            result = new File(ai.dataDir, "no_backup");
            result = ensureDirectory(result);
        }
        return result;
    }

    private synchronized static File ensureDirectory(File sub) {
        File result = null;
        // exists is checked again after a failed mkdirs because mkdirs also returns false when
        // another caller created the directory first. The method is synchronized on the class.
        if (sub.exists() || sub.mkdirs() || sub.exists()) {
            result = sub;
        } else {
            Log.w("ContextCompat", "Unable to create files subdir " + sub.getPath());
        }
        return result;
    }
}
