/*
 * Receives the date picker's answer for a DateInputField. Cancel and selection both clear
 * pickerOpen, dismiss the dialog and detach from the host, and a selection writes the chosen day
 * as dotted text.
 */
package melnelin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torrelio.dialogs.DatePickerDialogFragment;
import com.torrelio.util.CalendarUtils;

import java.util.Calendar;

class DateInputPeriodListener implements PeriodSelectedListener {
    final DateInputField owner;

    DateInputPeriodListener(DateInputField dateInputField) {
        this.owner = dateInputField;
    }

    @Override
    public void onCancel(int requestCode, DialogInterface dialog, Bundle extras) {
        dismissPicker();
    }

    @Override
    public void onPeriodSelected(int requestCode, long millis1, long millis2) {
        dismissPicker();
        // Only the first millis value is used; the day is rebuilt at midnight in the default time
        // zone before formatting.
        int year = CalendarUtils.getYear(millis1);
        int month = CalendarUtils.getMonthOfYear(millis1);
        int day = CalendarUtils.getDayOfMonth(millis1);

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, 0, 0,0);

        owner.setStringValue(owner.formatDate2(calendar.getTimeInMillis()));
        // The string is set first, so updateToView shows and revalidates the new date.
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
