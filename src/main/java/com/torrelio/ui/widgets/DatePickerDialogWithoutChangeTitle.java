/*
 * Date picker dialog that keeps one fixed title, labels its buttons with app strings and can hide
 * the day column. The five-argument constructor picks a separate theme on Samsung devices running
 * API 21–22. From Jelly Bean on, the platform dialog gets no listener. The listener is instead
 * kept in a field, read through getDateSetListener, and the positive button gets a
 * DatePickerOkListener built with this dialog. On older versions the dialog itself handles the
 * positive button, and the platform calls the listener.
 */
package com.torrelio.ui.widgets;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.DatePicker;

import com.torrelio.R;

import java.lang.reflect.Field;

import melnelin.DatePickerOkListener;
import melnelin.UiUtils;

@SuppressWarnings("unused")
public class DatePickerDialogWithoutChangeTitle extends DatePickerDialog {
    private final CharSequence dialogTitle;

    private OnDateSetListener dateSetListener;

    public static OnDateSetListener getDateSetListener(DatePickerDialogWithoutChangeTitle datePicker) {
        return datePicker.dateSetListener;
    }

    public DatePickerDialogWithoutChangeTitle(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        this(context, isSamsungBuggyDevice() ? R.style.Samsung_Melnelin_Dialog_General_DatePicker : R.style.Melnelin_Dialog_General_DatePicker,
                listener, year, monthOfYear, dayOfMonth);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DatePickerDialogWithoutChangeTitle(Context context, int themeResId, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        // From Jelly Bean on, delivering the chosen date relies on the positive-button listener
        // set below rather than on the platform dialog.
        super(context, themeResId, Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? null : listener, year, monthOfYear, dayOfMonth);

        this.dateSetListener = listener;
        dialogTitle = context.getText(R.string.date_picker_dialog_title);
        setTitle(dialogTitle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The negative button has a null listener, so it only dismisses the dialog.
            setButton(BUTTON_NEGATIVE, getContext().getText(R.string.cancel), (OnClickListener) null);
            setButton(BUTTON_POSITIVE, getContext().getText(R.string.done),
                    new DatePickerOkListener(this));
        } else {
            // Passing this makes DatePickerDialog's own click handling report the date to the
            // listener given to super.
            setButton(BUTTON_POSITIVE, getContext().getText(R.string.done),
                    this);
        }
    }

    private static boolean isSamsungBuggyDevice() {
        return Build.MANUFACTURER.equalsIgnoreCase("samsung") &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public void setMinDate(long dateInMillisSincerEpoch) {
        final DatePicker datePicker = getDatePicker();
        // The range is applied only when the dialog returns a picker.
        if (datePicker != null) {
            datePicker.setMinDate(dateInMillisSincerEpoch);
        }
    }

    public void setMaxDate(long dateInMillisSincerEpoch) {
        final DatePicker datePicker = getDatePicker();
        if (datePicker != null) {
            datePicker.setMaxDate(dateInMillisSincerEpoch);
        }
    }

    /**
     * Reads the private mDaySpinner field of the picker's class by reflection. On any failure,
     * such as that class lacking the field, the exception is dropped and every column stays
     * visible.
     */
    public void setShowDays(boolean showDays) {
        try {
            final DatePicker datePicker = getDatePicker();
            final Field daySpinnerField = datePicker.getClass().getDeclaredField("mDaySpinner");
            daySpinnerField.setAccessible(true);
            final View daySpinner = (View) daySpinnerField.get(datePicker);
            UiUtils.setVisible(daySpinner, showDays);
        } catch (Exception e) {
            // not critical, if something has broken we just shows all chunks of date picker
        }
    }

    /**
     * Ignores its argument: any caller's title, including one from the platform dialog, is
     * replaced by the stored title.
     */
    @Override
    public void setTitle(CharSequence title) {
        // never change title
        super.setTitle(dialogTitle);
    }
}
