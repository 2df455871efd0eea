/*
 * Date input for a birth date: the picker's maximum is this day eighteen years ago, and empty or
 * unparsable text opens the picker at nineteen years ago.
 */
package melnelin;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.Calendar;

public class BirthDateField extends DateInputField {
    public BirthDateField(InputField inputField) {
        super(inputField);
        updateBottomDescription();
    }

    private void updateBottomDescription() {
        // Computed once at construction, so the bound does not move while the field lives.
        setMaxDate(eighteenYearsAgoMillis());
    }

    @Override
    public long parseDateValue(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                return DateTimeUtils.parseDotDate(text);
            } catch (ParseException e) {
                // One year before the maximum, so the picker starts inside the allowed range.
                return nineteenYearsAgoMillis();
            }
        } else {
            return nineteenYearsAgoMillis();
        }
    }

    private long eighteenYearsAgoMillis() {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -18);

        return date.getTimeInMillis();
    }

    private long nineteenYearsAgoMillis() {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -19);

        return date.getTimeInMillis();
    }
}
