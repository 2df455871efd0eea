/*
 * Click handler that opens the reminder dialog's date picker at most once per flag cycle,
 * preselecting either the configured start date or tomorrow.
 */
package melnelin;

import android.view.View;

import com.torrelio.data.model.UserPaymentInfo;
import com.torrelio.dialogs.DatePickerDialogFragment;
import com.torrelio.dialogs.SetReminderDialogFragment;
import com.torrelio.util.CalendarUtils;

public class DatePickerClickListener implements View.OnClickListener {
    final SetReminderDialogFragment fragment;
    final UserPaymentInfo info;

    public DatePickerClickListener(SetReminderDialogFragment sreminderDialogFragment, UserPaymentInfo paymentInfo) {
        fragment = sreminderDialogFragment;
        info = paymentInfo;
    }

    @Override
    public void onClick(View v) {
        // compareAndSet lets only the click that flips the flag from false to true through, so
        // rapid taps open a single picker.
        if (fragment.datePickerShown.compareAndSet(false, true)) {
            fragment.setPeriodSelectedListener(fragment);
            long tomorrow = CalendarUtils.tomorrowMillis();
            long selected = tomorrow;
            // With a period configured the saved start date is preselected; otherwise tomorrow,
            // which is also passed as the next argument.
            if (FavoritePaymentUtils.hasPeriod(info)) {
                selected = info.getAutoConfigurationInfo().getStartDateMillis();
            }
            DatePickerDialogFragment.show(fragment.getFragmentManager(), SetReminderDialogFragment.DIALOG_CALENDAR,
                    selected, tomorrow, null, true);
        }
    }
}
