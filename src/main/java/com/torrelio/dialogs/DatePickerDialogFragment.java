/*
 * Shows a date picker in a dialog fragment and reports the result to the hosting activity through
 * PeriodSelectedListener. show packs the id, initial date, optional bounds and the day flag into
 * the arguments, and onCreateDialog reads them back, clamps the initial date into the bounds and
 * builds the picker. A pick calls onPeriodSelected with the same instant as start and end. A
 * cancel or dismiss calls onCancel instead, and the shared mCloseReported flag lets at most one of
 * these reports go out per fragment. onPause cancels a showing dialog, so leaving the screen also
 * ends in a cancel report.
 */
package com.torrelio.dialogs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.DatePicker;

import com.torrelio.ui.widgets.DatePickerDialogWithoutChangeTitle;

import java.util.Calendar;

import melnelin.PeriodSelectedListener;

public class DatePickerDialogFragment extends MelneLinDialogFragment {
    private static final String FRAGMENT_TAG = DatePickerDialogFragment.class.getCanonicalName();
    /**
     * Both defaults keep the month, day and time of day from the moment the class loaded; the
     * static block changes only their year.
     */
    public static final Calendar MIN_PICKER_DATE_DEFAULT = Calendar.getInstance();
    public static final Calendar MAX_PICKER_DATE_DEFAULT = Calendar.getInstance();

    static {
        MIN_PICKER_DATE_DEFAULT.set(Calendar.YEAR, 1900);
        MAX_PICKER_DATE_DEFAULT.set(Calendar.YEAR, 2100);
    }

    /**
     * Read from the arguments in onCreateDialog and handed back with every report, so one activity
     * can tell several pickers apart.
     */
    int mDialogId;
    PeriodSelectedListener mOnCalendarPeriodSelectedListener;
    /**
     * Set on a pick or on the first close; once true, onClose reports nothing more.
     */
    private boolean mCloseReported;

    private DatePickerDialog.OnDateSetListener mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // Set before the listener check, so a later onCancel or onDismiss does not also send a
            // cancel report, even when no listener is attached.
            mCloseReported = true;
            if(mOnCalendarPeriodSelectedListener != null) {
                Calendar calendar = Calendar.getInstance();
                // set(year, month, day) leaves the current hour, minute, second and millisecond in
                // place, and month is zero-based: picking day 5 of month 2 at 14:30 yields that
                // day at 14:30 local time, not at midnight.
                calendar.set(year, month, day);

                final long time = calendar.getTimeInMillis();

                mOnCalendarPeriodSelectedListener.onPeriodSelected(mDialogId, time, time);
            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialogId = getArguments().getInt("dialogId");

        Calendar c = Calendar.getInstance();

        final long minDate = getArguments().getLong("minPickerDate", MIN_PICKER_DATE_DEFAULT.getTimeInMillis());
        final long maxDate = getArguments().getLong("maxPickerDate", MAX_PICKER_DATE_DEFAULT.getTimeInMillis());
        // Clamps the initial date into [minDate, maxDate]: with min 1000 and max 2000, an initial
        // 500 becomes 1000, 2500 becomes 2000, and 1500 stays as it is.
        c.setTimeInMillis(Math.max(minDate, Math.min(getArguments().getLong("initialDate"), maxDate)));

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialogWithoutChangeTitle dialog = new DatePickerDialogWithoutChangeTitle(getActivity(), mOnDateSetListener, year, month, day);
        dialog.setMinDate(minDate);
        dialog.setMaxDate(maxDate);

        // getBoolean returns false for a missing key, but show always stores the flag.
        if(!getArguments().getBoolean("showDays"))
            dialog.setShowDays(false);

        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Picks are reported only when the activity implements the interface; otherwise they are
        // dropped.
        if(activity instanceof PeriodSelectedListener)
            mOnCalendarPeriodSelectedListener = (PeriodSelectedListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so the fragment no longer refers to the activity once detached.
        mOnCalendarPeriodSelectedListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        final Dialog dialog = getDialog();
        // Cancelling here runs onCancel and then onDismiss, which leads to at most one cancel
        // report.
        if(dialog!=null && dialog.isShowing()) dialog.cancel();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Both onCancel and onDismiss route through onClose, so the flag keeps a cancel that also
        // dismisses from reporting twice.
        onClose(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        onClose(dialog);
    }

    /**
     * Called from both onCancel and onDismiss, but reports at most once and not after a pick. The
     * activity receives the dialog id and the dialog, with null as the third argument.
     */
    private void onClose(DialogInterface dialog) {
        if(mCloseReported) return;
        mCloseReported = true;
        // Checks getActivity rather than the stored listener; after onDetach getActivity is null,
        // the instanceof test fails and nothing is reported.
        if(getActivity() instanceof PeriodSelectedListener) {
            ((PeriodSelectedListener) getActivity()).onCancel(mDialogId, dialog, null);
        }
    }

    /**
     * A null minDate or maxDate leaves the key unset, so onCreateDialog falls back to the default
     * bounds.
     */
    public static void show(
            FragmentManager fragmentManager,
            int dialogId,
            long initialDate,
            Long minDate,
            Long maxDate,
            boolean showDays) {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showDays", showDays);
        bundle.putInt("dialogId", dialogId);
        bundle.putLong("initialDate", initialDate);

        if(minDate != null)
            bundle.putLong("minPickerDate", minDate);

        if(maxDate != null)
            bundle.putLong("maxPickerDate", maxDate);

        bundle.putBoolean("cancelable", true);
        bundle.putBoolean("closeOutside", true);

        fragment.setArguments(bundle);

        // Added without a container, so the fragment shows only its dialog window.
        ft.add(fragment, FRAGMENT_TAG);
        // Commits allowing state loss, so the call goes through even after the activity has saved
        // its state, at the cost that the add may be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Removes the fragment found under the shared tag; when none is found, the committed
     * transaction is empty.
     */
    public static void dismissDialog(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment _currentFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);

        if (_currentFragment != null)
            ft.remove(_currentFragment);

        ft.commitAllowingStateLoss();
    }

    @Override
    public String getDialogTag() {
        return FRAGMENT_TAG;
    }
}
