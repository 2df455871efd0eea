/*
 * Clickable date field that keeps its date as dotted text instead of milliseconds; the picker
 * opens at the parsed text and writes a formatted string back.
 */
package melnelin;

import android.text.TextUtils;
import android.view.View;

import java.text.ParseException;
import java.util.Calendar;

public class DateInputField extends AbstractClickableField {
    private final View.OnClickListener clickListener2 = new DateInputClickListener(this);

    final PeriodSelectedListener periodListener = new DateInputPeriodListener(this);

    public DateInputField(InputField inputField) {
        super(inputField);
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return clickListener2;
    }

    /**
     * Empty or unparsable text yields the current time, so the picker always gets a start date.
     */
    public long parseDateValue(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                return DateTimeUtils.parseDotDate(text);
            } catch (ParseException e) {
                return Calendar.getInstance().getTimeInMillis();
            }
        } else {
            return Calendar.getInstance().getTimeInMillis();
        }
    }

    /**
     * Used by DateInputPeriodListener to turn the picked day back into the field's text.
     */
    protected String formatDate2(long dateValue)
    {
        return DateTimeUtils.formatDotDate(dateValue);
    }
}
