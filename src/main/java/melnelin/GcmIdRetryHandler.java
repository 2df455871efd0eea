/*
 * Counts GCM registration failures whose message is SERVICE_NOT_AVAILABLE while a network is
 * available, keeping the count in preferences, and reports one error once the count is used up;
 * after that the reported flag stops all counting.
 */
package melnelin;

import com.torrelio.MelneLinApplication;

import java.io.IOException;

public class GcmIdRetryHandler {

    public void handleGcmError(IOException exception) {
        if (!MelneLinApplication.getPreferencesManager().isGcmApiFailReported() &&
                !MelneLinApplication.isNoNetworkAvailable() &&
                "SERVICE_NOT_AVAILABLE".equals(exception.getMessage())) {
            int counter = MelneLinApplication.getPreferencesManager().getGcmApiFailCounter();
            // The first three qualifying failures raise the counter from 0 to 3; the fourth sees
            // 3, sets the reported flag and reports unless this is a dev build.
            if (counter < 3) {
                MelneLinApplication.getPreferencesManager().setGcmApiFailCounter(counter + 1);
            } else {
                MelneLinApplication.getPreferencesManager().setGcmApiFailReported(true);
                if (!MelneLinApplication.isDevBuild()) {
                    ErrorReporter.report(new Exception("Unable to get GCM id after 3 attempts"));
                }
            }
        }
    }
}
