// Stand-in for the crash-reporting SDK's start call (it takes the context and the reporting kit),
// which no registry serves. Nothing is sent anywhere: the start is only written to the log.
package melnelin;

import android.content.Context;
import android.util.Log;

public class CrashReporter {
    private static final String TAG = "CrashReporter";

    public static void init(Context context, ErrorReporter kit) {
        Log.i(TAG, "init");
    }
}
