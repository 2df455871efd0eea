/*
 * Gives each thread its own lazily created dotted date-and-seconds SimpleDateFormat, which
 * DateTimeUtils uses to parse and format.
 */
package melnelin;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class DateTimeSecondsFormat extends ThreadLocal {
    @Override
    protected Object initialValue() {
        return createFormat();
    }

    protected SimpleDateFormat createFormat() {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());
    }
}
