package melnelin;

import android.util.Log;

/**
 * Обертывает штатный логгер (android.util.Log):
 * метод isLoggable управляет уровнем детализации логгирования
 */
public class MelneLinLog {
    private static final String TAG = MelneLinLog.class.getSimpleName();

    private MelneLinLog() {
    }

    /**
     * Определяет, включено ли логгирование на данном уровне
     */
    public static boolean isLoggable(final String tag, int level) {
        // Always returns false. Every log and is*Enabled method in this class therefore reports
        // the level as off and writes nothing.
        return false;
    }

    /**
     * Проверяет, включен ли уровень VERBOSE.
     */
    public static boolean isVerboseEnabled(String tag) {
        return isLoggable(tag, Log.VERBOSE);
    }

    /**
     * Проверяет, включен ли уровень DEBUG.
     */
    public static boolean isDebugEnabled(String tag) {
        return isLoggable(tag, Log.DEBUG);
    }

    /**
     * Проверяет, включен ли уровень INFO.
     */
    public static boolean isInfoEnabled(String tag) {
        return isLoggable(tag, Log.INFO);
    }

    /**
     * Проверяет, включен ли уровень WARN.
     */
    public static boolean isWarnEnabled(String tag) {
        return isLoggable(tag, Log.WARN);
    }

    /**
     * Обеспечивает вызов {@link Log#v(String, String)}.
     *
     * @param tag [in] тег лога
     * @param msg [in] сообщение для лога
     */
    public static void logVerbose(String tag, String msg) {
        if (MelneLinLog.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, msg);
            MelneLinLog.dispatch(Log.VERBOSE, tag, msg, null);
        }
    }

    /**
     * Обеспечивает вызов {@link Log#v(String, String, Throwable)}. Похоже на {@link #logVerbose(String, java.lang.String)}
     *
     * @param tag  [in] тег лога
     * @param msg  [in] сообщение для лога
     * @param tr   [in] выброшенное исключение
     */
    public static void logVerbose(String tag, String msg, Throwable tr) {
        if (MelneLinLog.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, msg, tr);

            MelneLinLog.dispatch(Log.VERBOSE, tag, msg, tr);
        }
    }

    /**
     * Обеспечивает вызов {@link Log#d(String, String)}. Похоже на {@link #logVerbose(String, java.lang.String)}.
     *
     * @param tag [in] тег лога
     * @param msg [in] сообщение для лога
     */
    public static void logDebug(String tag, String msg) {
        if (MelneLinLog.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, msg);

            MelneLinLog.dispatch(Log.DEBUG, tag, msg, null);
        }
    }

    /**
     * Обеспечивает вызов {@link Log#d(String, String, Throwable)}. Похоже на {@link #logVerbose(String, java.lang.String, Throwable)}.
     *
     * @param tag [in] тег лога
     * @param msg [in] сообщение для лога
     * @param tr  [in] выброшенное исключение
     */
    public static void logDebug(String tag, String msg, Throwable tr) {
        if (MelneLinLog.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, msg, tr);

            MelneLinLog.dispatch(Log.DEBUG, tag, msg, tr);
        }
    }

    /**
     * Обеспечивает вывод в {@link Log#i(String, String)}. Аналогично методу {@link #logVerbose(String, java.lang.String)}.
     *
     * @param tag [in] тег лога
     * @param msg [in] сообщение для лога
     */
    public static void logInfo(String tag, String msg) {
        if (MelneLinLog.isLoggable(tag, Log.INFO)) {
            Log.i(tag, msg);

            MelneLinLog.dispatch(Log.INFO, tag, msg, null);
        }
    }

    /**
     * Обеспечивает вывод в {@link Log#i(String, String, Throwable)}. Аналогично методу {@link #logVerbose(String, String, Throwable)}.
     *
     * @param tag [in] тег лога
     * @param msg [in] сообщение для лога
     * @param tr  [in] выброшенное исключение
     */
    public static void logInfo(String tag, String msg, Throwable tr) {
        if (MelneLinLog.isLoggable(tag, Log.INFO)) {
            Log.i(tag, msg, tr);

            MelneLinLog.dispatch(Log.INFO, tag, msg, tr);
        }
    }

    /**
     * Обеспечивает вывод в {@link Log#w(String, String)}. Аналогично методу {@link #logVerbose(String, java.lang.String)}.
     *
     * @param tag [in] тег лога
     * @param msg [in] сообщение для лога
     */
    public static void logWarn(String tag, String msg) {
        if (MelneLinLog.isLoggable(tag, Log.WARN)) {
            Log.w(tag, msg);

            MelneLinLog.dispatch(Log.WARN, tag, msg, null);
        }
    }

    /**
     * Обеспечивает вывод в {@link Log#w(String, String, Throwable)}. Аналогично методу {@link #logVerbose(String, String, Throwable)}.
     *
     * @param tag [in] тег лога
     * @param msg [in] сообщение для лога
     * @param tr  [in] выброшенное исключение
     */
    public static void logWarn(String tag, String msg, Throwable tr) {
        if (MelneLinLog.isLoggable(tag, Log.WARN)) {
            Log.w(tag, msg, tr);

            MelneLinLog.dispatch(Log.WARN, tag, msg, tr);
        }
    }

    /**
     * Обеспечивает вывод в {@link Log#e(String, String)}. Аналогично методу {@link #logVerbose(String, java.lang.String)}.
     *
     * @param tag [in] тег лога
     * @param msg [in] сообщение для лога
     */
    public static void logError(String tag, String msg) {
        if (MelneLinLog.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, msg);

            MelneLinLog.dispatch(Log.ERROR, tag, msg, null);
        }
    }

    /**
     * Обеспечивает вывод в {@link Log#e(String, String, Throwable)}. Аналогично методу {@link #logVerbose(String, String, Throwable)}.
     *
     * @param tag [in] тег лога
     * @param msg [in] сообщение для лога
     * @param tr  [in] выброшенное исключение
     */
    public static void logError(String tag, String msg, Throwable tr) {
        if (MelneLinLog.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, msg, tr);

            MelneLinLog.dispatch(Log.ERROR, tag, msg, tr);
        }
    }

    /**
     * Debug logger.
     * Uses TAG = "MELNELIN" for dispatching information.
     * When called, prints the current class name, method name and line number in which
     * MelneLinLog.logDebugLocation(String) was called.
     * Intended to be used just like print().
     *
     * @param msg the message to include in the log message
     */
    public static void logDebugLocation(String msg) {
        // Checked first so the stack walk in getCallerLocation is skipped when the level is off.
        if (MelneLinLog.isLoggable("MELNELIN", Log.DEBUG)) {
            logDebug("MELNELIN", getCallerLocation() + msg);
        }
    }

    public static void logException(Throwable exception) {
        if (MelneLinLog.isLoggable("MELNELIN", Log.ERROR)) {
            // The message reads like "[[Outer:run(12)]] [Caller:load(40)]: exception", followed by
            // the throwable.
            logError("MELNELIN", getCallerLocation() + "exception", exception);
        }
    }

    /**
     * Empty body: messages that pass isLoggable go only to android.util.Log.
     */
    private static void dispatch(final int logLevel, final String tag, final String message, final Throwable exc) {
    }

    /**
     * Helper function to get the location of the caller of the calling function. Essentially, it looks 1 up
     * the stack and filters out any calls to methods of this wrapper class.
     *
     * @return a String of the Class.methodName(lineNumber) of the caller, or "[]: " if none was found
     */
    private static String getCallerLocation() {
        // Frames up to the first MelneLinLog frame belong to the stack walk itself and are skipped.
        // After that, frames whose class name starts with MelneLinLog's canonical name are skipped
        // too, nested classes included. The first remaining frame is the caller.
        boolean callerInside = false;

        String inspectingClass = MelneLinLog.class.getCanonicalName();

        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

        for (int i = 0; i < stackTrace.length; i++) {
            StackTraceElement el = stackTrace[i];

            if (callerInside) {
                if (!el.getClassName().startsWith(inspectingClass)) {
                    try {
                        String methodName = "";
                        Class<?> caller = Class.forName(el.getClassName());

                        // Prefixes the caller's own caller in double brackets, e.g.
                        // "[[Outer:run(12)]] [Caller:load(40)]: ".
                        if (i < stackTrace.length - 1) {
                            StackTraceElement next = stackTrace[i + 1];
                            // If this class cannot be loaded, the catch below skips the whole
                            // frame, not just this prefix.
                            Class<?> nextClass = Class.forName(next.getClassName());
                            methodName += "[[" + nextClass.getSimpleName() + ":" + next.getMethodName() + "(" + next.getLineNumber() + ")]] ";
                        }

                        String first = "[" + caller.getSimpleName() + ":" + el.getMethodName() + "(" + el.getLineNumber() + ")]: ";

                        methodName += first;

                        return methodName;
                    } catch (ClassNotFoundException e) {
                        // the class of this frame can't be loaded: go on with the next frame
                    }
                }
            } else {
                if (el.getClassName().startsWith(inspectingClass)) {
                    callerInside = true;
                }
            }
        }

        // Returned when no outside frame follows a MelneLinLog frame.
        return "[]: ";
    }
}
