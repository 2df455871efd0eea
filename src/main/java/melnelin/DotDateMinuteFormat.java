/*
 * Per-thread SimpleDateFormat for dotted day-month-year plus 24-hour hours and minutes, built
 * lazily in the default locale.
 */
package melnelin;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class DotDateMinuteFormat extends ThreadLocal {
    @Override
    protected Object initialValue() {
        return createFormat();
    }

    protected SimpleDateFormat createFormat() {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
    }
}
