package melnelin;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * Context methods that need Android API level 21 or newer.
 */
class LollipopCompat {
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    public static File getNoBackupFilesDir(Context context) {
        return context.getNoBackupFilesDir();
    }
}
