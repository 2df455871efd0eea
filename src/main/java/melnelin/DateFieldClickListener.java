/*
 * Opens the date picker for a DateField at its current value, or at now when the value is zero,
 * passing the field's bounds and enabled flag.
 */
package melnelin;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torrelio.dialogs.DatePickerDialogFragment;

import java.util.Date;

class DateFieldClickListener implements View.OnClickListener {
    final DateField owner;

    DateFieldClickListener(DateField dateField) {
        this.owner = dateField;
    }

    @Override
    public void onClick(View view) {
        // prevent multiple clicks
        if (owner.pickerOpen.compareAndSet(false, true)) {
            // The activity must be a FragmentActivity, since the cast and
            // getSupportFragmentManager depend on it.
            FragmentActivity fragmentActivity = (FragmentActivity) owner.getActivity();
            UiUtils.hideSoftInput(owner.getDataView());

            long selectedDate = owner.getDateValue() != 0 ? owner.getDateValue() : new Date().getTime();

            int code = AbstractClickableField.requestCode;
            // Only hosts implementing PeriodSelectionHost receive the field's listener, so only
            // they route the picker's answer back here.
            if (fragmentActivity instanceof PeriodSelectionHost) {
                ((PeriodSelectionHost) fragmentActivity).setDelegatingPeriodSelectedListener(owner.periodListener);
            }
            DatePickerDialogFragment.show(fragmentActivity.getSupportFragmentManager(), code, selectedDate, owner.getMinDate(), owner.getMaxDate(), owner.enabled);
        }
    }
}
