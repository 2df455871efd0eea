/*
 * OK-button handler for the date picker dialog that passes the picked date to the dialog's
 * date-set listener when one is set.
 */
package melnelin;

import android.content.DialogInterface;
import android.widget.DatePicker;

import com.torrelio.ui.widgets.DatePickerDialogWithoutChangeTitle;

public class DatePickerOkListener implements DialogInterface.OnClickListener {
    final DatePickerDialogWithoutChangeTitle dialog;

    public DatePickerOkListener(DatePickerDialogWithoutChangeTitle dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DatePickerDialogWithoutChangeTitle.getDateSetListener(this.dialog) != null) {
            final DatePicker datePicker = this.dialog.getDatePicker();
            // Focus is cleared before the values are read, so that a pending edit in the picker's
            // text fields is taken into account.
            datePicker.clearFocus();
            // The month is passed as DatePicker reports it, which is zero-based, so January is 0.
            DatePickerDialogWithoutChangeTitle.getDateSetListener(this.dialog).onDateSet(datePicker, datePicker.getYear(),
                    datePicker.getMonth(), datePicker.getDayOfMonth());
        }
    }
}
