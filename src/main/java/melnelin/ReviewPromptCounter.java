/*
 * Keeps the counters and the last-dismiss time that decide whether to show the rate-app prompt,
 * all stored through the preferences manager. The increment calls record events, and
 * shouldShowRatePrompt reads them.
 */
package melnelin;

import com.torrelio.MelneLinApplication;

public class ReviewPromptCounter {

    public static void incrementLaunchCount() {

        int count = MelneLinApplication.getPreferencesManager().getRateAppPaymentCounter();
        // Stops at 5, which is also the limit shouldShowRatePrompt tests.
        if (count < 5) {
            MelneLinApplication.getPreferencesManager().setRateAppPaymentCounter(count + 1);
        }
    }

    public static void incrementDismissCount() {

        int count = MelneLinApplication.getPreferencesManager().getRateAppShowCounter();
        if (count < 5) {
            MelneLinApplication.getPreferencesManager().setRateAppShowCounter(count + 1);
        }
        // Stamped on every call, even after the counter has reached its cap.
        MelneLinApplication.getPreferencesManager().setRateAppLastDate(System.currentTimeMillis());
    }

    public static void incrementLaterCount() {

        int count = MelneLinApplication.getPreferencesManager().getRateAppLaterCounter();
        // Capped at 2, the exact value the first prompt condition needs.
        if (count < 2) {
            MelneLinApplication.getPreferencesManager().setRateAppLaterCounter(count + 1);
        }
    }

    public static boolean shouldShowRatePrompt() {

        int launchCount = MelneLinApplication.getPreferencesManager().getRateAppPaymentCounter();
        int dismissCount = MelneLinApplication.getPreferencesManager().getRateAppShowCounter();
        int laterCount = MelneLinApplication.getPreferencesManager().getRateAppLaterCounter();
        // Three days in milliseconds, 259,200,000, which is small enough for int arithmetic.
        long daysSinceDismis = 3 * 1000 * 60 * 60 * 24;
        long timeSinceLastDismis = MelneLinApplication.getPreferencesManager().getRateAppLastDate();
        boolean isDismisOld = (timeSinceLastDismis + daysSinceDismis) < System.currentTimeMillis();

        // Example: the prompt shows when it was never dismissed and later was pressed twice. It
        // also shows when it was dismissed one to four times, the last dismissal was more than
        // three days ago, and there were fewer than 5 launches.
        return (dismissCount == 0 && laterCount == 2)
                || (isDismisOld && dismissCount > 0 && dismissCount < 5 && launchCount < 5);
    }
}
