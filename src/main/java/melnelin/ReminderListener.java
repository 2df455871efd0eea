/*
 * Implemented by host activities receiving the dialog id, recurrence, start date and extras of a
 * set reminder.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.AutoConfigurationInfo;

public interface ReminderListener {
    void onSetReminder(int dialogId, AutoConfigurationInfo.Period reoccurence, long selectedDate,
                       Bundle additionalInfo);
}
