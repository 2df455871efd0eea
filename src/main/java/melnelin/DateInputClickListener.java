/*
 * Opens the date picker for a DateInputField, starting from its text as read by parseDateValue,
 * which BirthDateField overrides.
 */
package melnelin;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torrelio.dialogs.DatePickerDialogFragment;

class DateInputClickListener implements View.OnClickListener {
    final DateInputField owner;

    DateInputClickListener(DateInputField dateField) {
        this.owner = dateField;
    }

    @Override
    public void onClick(View view) {
        // prevent multiple clicks
        if (owner.pickerOpen.compareAndSet(false, true)) {
            FragmentActivity fragmentActivity = (FragmentActivity) owner.getActivity();
            UiUtils.hideSoftInput(owner.getDataView());

            // Example: for BirthDateField, empty text starts the picker nineteen years ago; in the
            // base class it starts at the current time.
            long selectedDate = owner.parseDateValue(owner.getStringValue());

            // The same static request code that DateField uses.
            int code = AbstractClickableField.requestCode;
            if (fragmentActivity instanceof PeriodSelectionHost) {
                ((PeriodSelectionHost) fragmentActivity).setDelegatingPeriodSelectedListener(owner.periodListener);
            }
            DatePickerDialogFragment.show(fragmentActivity.getSupportFragmentManager(), code, selectedDate, owner.getMinDate(), owner.getMaxDate(), owner.enabled);
        }
    }
}
