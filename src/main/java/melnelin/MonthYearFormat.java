/*
 * Per-thread month.year SimpleDateFormat, which DateTimeUtils uses both to format and to parse
 * month-year strings.
 */
package melnelin;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class MonthYearFormat extends ThreadLocal {
    @Override
    protected Object initialValue() {
        return createFormat();
    }

    protected SimpleDateFormat createFormat() {
        return new SimpleDateFormat("MM.yyyy", Locale.getDefault());
    }
}
