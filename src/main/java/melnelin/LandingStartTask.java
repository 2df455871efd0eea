/*
 * Runnable that opens LandingActivity from the held activity, passing the landing id along in the
 * starting intent.
 */
package melnelin;

import android.content.Intent;

import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.ui.landing.LandingActivity;

public class LandingStartTask implements Runnable {
    final MelneLinActivity activity;
    final long landingId;

    public LandingStartTask(MelneLinActivity activity, long landingId) {
        this.activity = activity;
        this.landingId = landingId;
    }

    public void run() {
        Intent startBrowserIntent = new Intent(activity, LandingActivity.class);
        // The id is stored as a long under this key, which the receiving activity must read with
        // the same name.
        startBrowserIntent.putExtra("LANDING_ID", landingId);
        UiUtils.startActivity(activity, startBrowserIntent);
    }
}
