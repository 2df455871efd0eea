/*
 * A month-and-year date field, created with its enabled flag cleared, that reads and writes its
 * values in month-year form.
 */
package melnelin;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.Calendar;

public class DateField2 extends DateInputField {

    public DateField2(InputField model) {
        super(model);
        updateBottomDescription();
    }

    private void updateBottomDescription() {
        setEnabledFlag(false);
    }

    @Override
    public long parseDateValue(final String value) {
        if(!TextUtils.isEmpty(value)) {
            try {
                return DateTimeUtils.parseMonthYear(value);
            } catch (ParseException e) {
            }
        }
        // An empty or unparseable value falls back to the current time instead of failing.
        return Calendar.getInstance().getTimeInMillis();
    }

    @Override
    protected String formatDate2(final long value) {
        return DateTimeUtils.formatMonthYear(value);
    }


}
