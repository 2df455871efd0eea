package melnelin;

import com.torrelio.MelneLinApplication;

public class ReviewPromptCounter {

    public static void incrementLaunchCount() {

        int count = MelneLinApplication.getPreferencesManager().getLaunchCount();
        // Launch count stops at 5; shouldShowRatePrompt needs it below 5, so five launches end the
        // dismiss-based prompt.
        if (count < 5) {
            MelneLinApplication.getPreferencesManager().setLaunchCount(count + 1);
        }
    }

    public static void incrementDismissCount() {

        int count = MelneLinApplication.getPreferencesManager().getDismissCount();
        if (count < 5) {
            MelneLinApplication.getPreferencesManager().setDismissCount(count + 1);
        }
        // The dismiss time updates on every call, even when the count is already capped at 5.
        MelneLinApplication.getPreferencesManager().setLastDismissTime(System.currentTimeMillis());
    }

    public static void incrementLaterCount() {

        int count = MelneLinApplication.getPreferencesManager().getLaterCount();
        if (count < 2) {
            MelneLinApplication.getPreferencesManager().setLaterCount(count + 1);
        }
    }

    public static boolean shouldShowRatePrompt() {

        int launchCount = MelneLinApplication.getPreferencesManager().getLaunchCount();
        int dismissCount = MelneLinApplication.getPreferencesManager().getDismissCount();
        int laterCount = MelneLinApplication.getPreferencesManager().getLaterCount();
        // Three days in milliseconds: 3 * 86,400,000 = 259,200,000, which still fits in int
        // arithmetic.
        long daysSinceDismis = 3 * 1000 * 60 * 60 * 24;
        long timeSinceLastDismis = MelneLinApplication.getPreferencesManager().getLastDismissTime();
        boolean isDismisOld = (timeSinceLastDismis + daysSinceDismis) < System.currentTimeMillis();

        // The prompt shows after two "later" answers with no dismiss, or three days after a
        // dismiss while dismisses are 1 to 4 and launches are below 5.
        return (dismissCount == 0 && laterCount == 2)
                || (isDismisOld && dismissCount > 0 && dismissCount < 5 && launchCount < 5);
    }
}
