/*
 * Gives each thread its own lazily created dash-separated day-month-year SimpleDateFormat, in the
 * device's default locale.
 */
package melnelin;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class DashDateFormat extends ThreadLocal {
    @Override
    protected Object initialValue() {
        return createFormat();
    }

    protected SimpleDateFormat createFormat() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    }
}
