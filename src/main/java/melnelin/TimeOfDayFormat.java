/*
 * Per-thread 24-hour hours:minutes SimpleDateFormat, built on each thread's first use in the
 * default locale.
 */
package melnelin;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class TimeOfDayFormat extends ThreadLocal {
    @Override
    protected Object initialValue() {
        return createFormat();
    }

    protected SimpleDateFormat createFormat() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault());
    }
}
