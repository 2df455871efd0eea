/*
 * Runnable that asks the activity to run its pending dialog transactions, so the call can be
 * posted for later.
 */
package melnelin;

import com.torrelio.ui.common.MelneLinActivity;

public class PendingDialogsTask implements Runnable {

    final MelneLinActivity activity;

    public PendingDialogsTask(MelneLinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runPendingDialogTransactions();
    }
}
