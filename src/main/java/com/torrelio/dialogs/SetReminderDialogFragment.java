/*
 * Dialog for creating or editing a payment reminder: a recurrence spinner listing every
 * AutoConfigurationInfo.Period and a start-date line that opens a date picker when tapped. The
 * payment info inside the additionalInfo argument sets the first spinner row, the start date and
 * both button labels, depending on whether it already has a period. A date comes back through
 * PeriodSelectedListener. A chosen period or a cancelled calendar dialog resets the picker flag,
 * detaches the listener from the host activity and dismisses the picker. The chosen start date is
 * kept in mStartDateMillis.
 */
package com.torrelio.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.model.AutoConfigurationInfo;
import com.torrelio.data.model.UserPaymentInfo;
import com.torrelio.ui.favoritepayments.FavoritePaymentsActivityNew;
import com.torrelio.util.CalendarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import melnelin.DateTimeUtils;
import melnelin.DialogHelper;
import melnelin.DatePickerClickListener;
import melnelin.FavoritePaymentUtils;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import melnelin.InputField;
import melnelin.PeriodSelectedListener;
import melnelin.PeriodSelectionHost;
import melnelin.ReminderDeleteClickListener;
import melnelin.ReminderSetClickListener;
import android.support.v7.app.AlertDialog;
import melnelin.UiUtils;

public class SetReminderDialogFragment extends MelneLinDialogFragment implements PeriodSelectedListener {
    private static final String FRAGMENT_TAG = SetReminderDialogFragment.class.getCanonicalName();
    private static final Pattern EMAIL_ADDRESS = Pattern.compile(InputField.emailPattern);
    /**
     * The request code is drawn once, when the class loads; onCancel compares incoming dialog ids
     * against it.
     */
    public static final int DIALOG_CALENDAR = DialogHelper.nextRequestCode();

    private TextView mDialogTitle;
    private TextView mStartDate;
    private String mStartingFromText;

    public Spinner mReOccurrence;
    public int mDialogId;
    public boolean mHasOnClickListener;
    public Bundle mAdditionalInfo;
    /**
     * processDialogClosing sets this back to false whenever the picker closes.
     */
    public AtomicBoolean datePickerShown = new AtomicBoolean(false);
    public long mStartDateMillis;

    @Override
    public String getDialogTag() {
        return FRAGMENT_TAG;
    }

    /**
     * "cancelable" is not read by readArgs. MelneLinDialogFragment applies it in onCreate and
     * getDialogBuilder.
     */
    private static SetReminderDialogFragment newInstance(int dialogId, boolean hasOnClickListener, Bundle additionalInfo, boolean cancelable) {
        SetReminderDialogFragment fragment = new SetReminderDialogFragment();

        Bundle args = new Bundle();
        // These keys must match the ones readArgs reads; "cancelable" is left to the base class.
        args.putBoolean("hasOnClickListener", hasOnClickListener);
        args.putBundle("additionalInfo", additionalInfo);
        args.putInt("dialogId", dialogId);
        args.putBoolean("cancelable", cancelable);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // readArgs must run first: the spinner, start date and button setup all read
        // mAdditionalInfo.
        readArgs();
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_set_reminder, null);
        mDialogTitle = (TextView) view.findViewById(R.id.dialogTitleTextView);
        mReOccurrence = (Spinner) view.findViewById(R.id.reoccurenceSpinner);
        mStartDate = (TextView) view.findViewById(R.id.startDateTextView);

        mDialogTitle.setText(R.string.favorite_remind_me);
        setupReOccurenceSpinner();
        setupStartDate();

        AlertDialog.Builder builder = getDialogBuilder();
        builder.setView(view);
        setupDialogButtons(builder);
        return builder.create();
    }

    private void setupDialogButtons(AlertDialog.Builder builder) {
        boolean hasPeriod = FavoritePaymentUtils.hasPeriod(FavoritePaymentsActivityNew.getPaymentInfoFromBundle(mAdditionalInfo));
        // Example: payment info with a period gives "delete" and "save" labels; one without a
        // period gives "do not remind" and "remind".
        int negativeTextId = hasPeriod ? R.string.favorite_action_delete : R.string.favorite_do_not_remind;
        builder.setNegativeButton(negativeTextId, new ReminderDeleteClickListener(this));
        builder.setPositiveButton(hasPeriod ? R.string.save : R.string.favorite_remind, new ReminderSetClickListener(this));
    }

    private void setupReOccurenceSpinner() {
        String[] from = {"text"};
        int[] to = {R.id.textView};
        // The spinner gets one row per Period in enum order, so a row position equals an ordinal.
        // Each map also keeps the Period under "value", but only "text" is bound to R.id.textView.
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (AutoConfigurationInfo.Period period : AutoConfigurationInfo.Period.values()) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("text", period.getMessage());
            item.put("value", period);
            data.add(item);
        }
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), data, R.layout.favorite_set_reminder_dropdown_item, from, to);
        mReOccurrence.setAdapter(adapter);
        UserPaymentInfo paymentInfoFromBundle = FavoritePaymentsActivityNew.getPaymentInfoFromBundle(mAdditionalInfo);
        if (FavoritePaymentUtils.hasPeriod(paymentInfoFromBundle)) {
            int ordinal = paymentInfoFromBundle.getAutoConfigurationInfo().getPeriod().ordinal();
            // An ordinal outside the adapter falls back to the first row, as does a payment with
            // no period.
            if (ordinal < adapter.getCount()) {
                mReOccurrence.setSelection(ordinal);
            } else mReOccurrence.setSelection(0);
        } else {
            mReOccurrence.setSelection(0);
        }
    }

    private void setupStartDate() {
        // The prefix has to be loaded before updateStartDateWithDate runs, because that method
        // prepends it.
        mStartingFromText = UiUtils.getString(R.string.favorite_set_reminder_dialog_starting_from);

        UserPaymentInfo userPaymentInfo = FavoritePaymentsActivityNew.getPaymentInfoFromBundle(mAdditionalInfo);

        mStartDate.setOnClickListener(new DatePickerClickListener(this, userPaymentInfo));

        // An existing reminder keeps its stored start date; a new one starts from tomorrow.
        if (FavoritePaymentUtils.hasPeriod(userPaymentInfo)) {
            long millis = userPaymentInfo.getAutoConfigurationInfo().getStartDateMillis();
            updateStartDateWithDate(millis);
        } else {
            long millis = CalendarUtils.tomorrowMillis();
            updateStartDateWithDate(millis);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the host's delegating listener stops it forwarding period selections to a
        // destroyed fragment.
        setPeriodSelectedListener(null);
    }

    public void setPeriodSelectedListener(PeriodSelectedListener listener) {
        FragmentActivity activity = this.getActivity();
        // A null or non-host activity fails instanceof, so the call then does nothing.
        if (activity instanceof PeriodSelectionHost) {
            PeriodSelectionHost host = (PeriodSelectionHost) activity;
            host.setDelegatingPeriodSelectedListener(listener);
        }
    }

    @Override
    public void onCancel(int dialogId, DialogInterface dialogInterface, Bundle args) {
        // Only the calendar dialog's cancel is handled; other dialog ids are ignored.
        if (dialogId == DIALOG_CALENDAR) {
            processDialogClosing();
        }
    }


    @Override
    public void onPeriodSelected(int position, long selectedDateFirst, long selectedDateSecond) {
        // Only selectedDateFirst becomes the start date; position and selectedDateSecond are
        // unused here.
        processDialogClosing();
        updateStartDateWithDate(selectedDateFirst);
    }

    private void processDialogClosing() {
        datePickerShown.set(false);
        setPeriodSelectedListener(null);
        DatePickerDialogFragment.dismissDialog(getActivity());
    }

    private void updateStartDateWithDate(long millis) {
        mStartDateMillis = millis;
        String startDate = DateTimeUtils.formatShortYearDate(millis);
        // The shown text is the prefix, one space, then the short-year date from DateTimeUtils.
        mStartDate.setText(mStartingFromText + " " + startDate);
    }

    private void readArgs() {
        Bundle arguments = getArguments();
        // Missing keys read as false, null and 0.
        mHasOnClickListener = arguments.getBoolean("hasOnClickListener");
        mAdditionalInfo = arguments.getBundle("additionalInfo");
        mDialogId = arguments.getInt("dialogId");
    }

    public static void show(FragmentActivity activity, int dialogId, boolean hasOnClickListener, Bundle additionalInfo, boolean cancelable) {
        // This overload always uses the add-only path.
        show(activity, dialogId, hasOnClickListener, additionalInfo, cancelable, true);
    }

    public static void show(FragmentActivity activity, int dialogId, boolean hasOnClickListener, Bundle additionalInfo, boolean cancelable, boolean addOnly) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Only the show() path gets a back stack entry, so the back key pops that transaction.
        if (!addOnly)
            ft.addToBackStack(null);
        DialogFragment newFragment = SetReminderDialogFragment.newInstance(dialogId, hasOnClickListener, additionalInfo, cancelable);
        if (addOnly) {
            ft.add(newFragment, FRAGMENT_TAG);
            ft.commitAllowingStateLoss();
        } else {
            // DialogFragment.show commits the given transaction itself.
            newFragment.show(ft, FRAGMENT_TAG);
        }
    }
}
