// Stand-in for the crash-reporting kit (the instance handed to CrashReporter.init, with its static
// report/log calls), which no registry serves. Nothing is sent anywhere: reports, keys and the user
// id are written to the log.
package melnelin;

import android.util.Log;

public class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    public ErrorReporter() {
    }

    public static void report(Throwable throwable) {
        Log.e(TAG, "report", throwable);
    }

    public static void report(String message) {
        Log.e(TAG, "report: " + message);
    }

    public static void reportException(Throwable throwable) {
        Log.e(TAG, "reportException", throwable);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "logException", throwable);
    }

    public static void setValue(String key, String value) {
        Log.i(TAG, "value " + key + " = " + value);
    }

    public static void setUserIdentifier(String userId) {
        Log.i(TAG, "user " + userId);
    }
}
