/*
 * Receives the date picker's answer for a DateField. Cancel and selection both clear pickerOpen,
 * dismiss the dialog and detach from the host, and a selection stores the chosen day at local
 * midnight.
 */
package melnelin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torrelio.dialogs.DatePickerDialogFragment;
import com.torrelio.util.CalendarUtils;

import java.util.Calendar;

class DateFieldPeriodListener implements PeriodSelectedListener {
    final DateField owner;

    DateFieldPeriodListener(DateField dateField) {
        this.owner = dateField;
    }

    @Override
    public void onCancel(int requestCode, DialogInterface dialog, Bundle extras) {
        dismissPicker();
    }

    @Override
    public void onPeriodSelected(int requestCode, long millis1, long millis2) {
        // Dismissing first frees pickerOpen before the new value is applied.
        dismissPicker();
        // Only millis1 is used; the month goes to Calendar.set unchanged, so it must follow
        // Calendar's zero-based numbering.
        int year = CalendarUtils.getYear(millis1);
        int month = CalendarUtils.getMonthOfYear(millis1);
        int day = CalendarUtils.getDayOfMonth(millis1);

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, 0, 0,0);
        // Zeroing milliseconds makes two picks of the same day give equal values.
        calendar.set(Calendar.MILLISECOND, 0);

        owner.setDateValue(calendar.getTimeInMillis());
        // updateToView also revalidates the field.
        owner.updateToView();
    }

    private void dismissPicker() {
        owner.pickerOpen.set(false);
        FragmentActivity fragmentActivity = (FragmentActivity) owner.getActivity();
        DatePickerDialogFragment.dismissDialog(fragmentActivity);
        if (fragmentActivity instanceof PeriodSelectionHost) {
            ((PeriodSelectionHost) fragmentActivity).setDelegatingPeriodSelectedListener(null);
        }
    }
}
