/*
 * Per-thread SimpleDateFormat with the same pattern as DotDateFormat but a separate set of
 * instances, which DateTimeUtils.formatDate reads.
 */
package melnelin;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Format without time, dd.MM.yyyy, e.g. 29.10.2015 */
final class DotDateThreadFormat extends ThreadLocal {
    @Override
    protected Object initialValue() {
        return createFormat();
    }

    protected SimpleDateFormat createFormat() {
        return new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    }
}
