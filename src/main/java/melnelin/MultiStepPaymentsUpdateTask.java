/*
 * Runnable that starts an application-wide MultiStepPayments update when run, so the refresh can
 * be posted to a handler or run later.
 */
package melnelin;

import com.torrelio.MelneLinApplication;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.util.UpdateKind;

public class MultiStepPaymentsUpdateTask implements Runnable {

    final MelneLinActivity activity;

    public MultiStepPaymentsUpdateTask(MelneLinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MelneLinApplication.update(UpdateKind.MultiStepPayments);
    }
}
