package melnelin;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.torrelio.dialogs.SetReminderDialogFragment;

/**
 * Negative-button handler for the reminder dialog ("Don't remind" or "Delete"). It reports the
 * dialog as closed without a reminder to the host activity, which then saves the favorite without
 * one or removes the existing reminder.
 */
public class ReminderDeleteClickListener implements DialogInterface.OnClickListener {
    final SetReminderDialogFragment fragment;

    public ReminderDeleteClickListener(SetReminderDialogFragment reminderDialogFragment) {
        fragment = reminderDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FragmentActivity hostActivity = fragment.getActivity();
        // Same rule as ReminderSetClickListener: without a flagged listener the dialog just closes.
        if (!fragment.mHasOnClickListener || !(hostActivity instanceof PeriodSelectedListener)) {
            dialog.dismiss();
            return;
        }
        ((PeriodSelectedListener) hostActivity).onCancel(fragment.mDialogId, dialog, fragment.mAdditionalInfo);
    }
}
