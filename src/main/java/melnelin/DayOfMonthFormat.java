/*
 * Per-thread SimpleDateFormat holding only the two-digit day of month, created on each thread's
 * first get().
 */
package melnelin;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class DayOfMonthFormat extends ThreadLocal {
    @Override
    protected Object initialValue() {
        return createFormat();
    }

    protected SimpleDateFormat createFormat() {
        return new SimpleDateFormat("dd", Locale.getDefault());
    }
}
