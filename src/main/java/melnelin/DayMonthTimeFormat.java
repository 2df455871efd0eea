/*
 * Per-thread SimpleDateFormat for dotted day-month plus 24-hour time, with no year, built on first
 * use.
 */
package melnelin;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class DayMonthTimeFormat extends ThreadLocal {
    @Override
    protected Object initialValue() {
        return createFormat();
    }

    protected SimpleDateFormat createFormat() {
        return new SimpleDateFormat("dd.MM HH:mm", Locale.getDefault());
    }
}
