/*
 * Runs the application's localization once its resources exist. Each pass without resources queues
 * this same task on the application's handler again. In a non-dev build, the final run first
 * reports an exception noting the postponement.
 */
package melnelin;

import com.torrelio.MelneLinApplication;

public class LocalizationInitTask implements Runnable {
    final MelneLinApplication application;

    public LocalizationInitTask(final MelneLinApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        if (application.getResources() == null) { // retry until resources are available
            MelneLinApplication.getHandler(application).post(this);
        } else {
            if (!MelneLinApplication.isDevBuild()) {
                ErrorReporter.report(new Exception("Postponed localization initialization"));
            }

            MelneLinApplication.runLocalization(application);
        }
    }
}
