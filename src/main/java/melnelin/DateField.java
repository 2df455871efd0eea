/*
 * Clickable date field that stores milliseconds; DateFieldClickListener opens the picker and
 * DateFieldPeriodListener receives the result.
 */
package melnelin;

import android.view.View;

public class DateField extends AbstractClickableField {
    private final View.OnClickListener clickListener3 = new DateFieldClickListener(this);

    final PeriodSelectedListener periodListener = new DateFieldPeriodListener(this);

    public DateField(InputField inputField) {
        super(inputField);
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return clickListener3;
    }

    @Override
    protected String formatDate(long dateValue) {
        String text;
        // Zero means no date and shows empty text; a disabled field shows only month and year.
        if (dateValue == 0) {
            text = "";
        } else if (!enabled) {
            text = DateTimeUtils.formatMonthYear(dateValue);
        } else {
            text = super.formatDate(dateValue);
        }

        return text;
    }
}
