package melnelin;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Per-thread formatter for the server's date and time, "dd-MM-yyyy HH:mm:ss" in the default
 * locale: the server's short date (DashDateFormat) followed by the time.
 */
final class ServerDateFormat extends ThreadLocal {
    @Override
    protected Object initialValue() {
        return createFormat();
    }

    protected SimpleDateFormat createFormat() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
    }
}
