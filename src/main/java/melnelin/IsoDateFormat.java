/*
 * Per-thread dash-separated year-month-day SimpleDateFormat, so threads share no parser state;
 * created on each thread's first get().
 */
package melnelin;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class IsoDateFormat extends ThreadLocal {
    @Override
    protected Object initialValue() {
        return createFormat();
    }

    protected SimpleDateFormat createFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }
}
