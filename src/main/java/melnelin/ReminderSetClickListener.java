/*
 * Positive-button handler of the set-reminder dialog that hands the chosen recurrence and start
 * date to the host activity.
 */
package melnelin;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.torrelio.data.model.AutoConfigurationInfo;
import com.torrelio.dialogs.SetReminderDialogFragment;
import com.torrelio.util.CalendarUtils;

import java.util.HashMap;

public class ReminderSetClickListener implements DialogInterface.OnClickListener {
    final SetReminderDialogFragment fragment;

    public ReminderSetClickListener(SetReminderDialogFragment sreminderDialogFragment) {
        fragment = sreminderDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FragmentActivity hostActivity = fragment.getActivity();
        // Also covers a detached fragment, because a null activity fails instanceof; in that case
        // the dialog is only dismissed.
        if (!fragment.mHasOnClickListener || !(hostActivity instanceof ReminderListener)) {
            dialog.dismiss();
            return;
        }
        ReminderListener listener = (ReminderListener) hostActivity;
        AutoConfigurationInfo.Period reoccurence = null;

        // The selected spinner item must be a HashMap; its value entry holds the Period, and the
        // recurrence stays null when the item or entry is missing.
        HashMap<String, Object> map =
                (HashMap<String, Object>) fragment.mReOccurrence.getSelectedItem();
        if (map != null && map.containsKey("value")) {
            reoccurence = (AutoConfigurationInfo.Period) map.get("value");
        }
        // The stored start date goes through CalendarUtils.startOfDay and is then sent along with
        // the dialog id and extra bundle.
        long selectedDateMillis = CalendarUtils.startOfDay(fragment.mStartDateMillis);
        listener.onSetReminder(fragment.mDialogId, reoccurence, selectedDateMillis, fragment.mAdditionalInfo);
    }
}
