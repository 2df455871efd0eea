/*
 * Per-thread dotted-date SimpleDateFormat with a two-digit year, created lazily in the default
 * locale for each thread.
 */
package melnelin;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class ShortYearDateFormat extends ThreadLocal {
    @Override
    protected Object initialValue() {
        return createFormat();
    }

    protected SimpleDateFormat createFormat() {
        return new SimpleDateFormat("dd.MM.yy", Locale.getDefault());
    }
}
