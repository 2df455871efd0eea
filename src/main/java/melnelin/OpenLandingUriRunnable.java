/*
 * Action for URI landings. It calls LandingActivity.requestLanding, logs the type and URI, opens
 * the landing's URI with an ACTION_VIEW intent through UiUtils, and finishes the landing screen.
 */
package melnelin;

import android.content.Intent;

import com.torrelio.data.model.LandingType;
import com.torrelio.ui.landing.LandingActivity;

public class OpenLandingUriRunnable implements Runnable {

	final LandingActivity activity;
	final LandingType type;

	public OpenLandingUriRunnable(LandingActivity activity, LandingType type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void run() {
		LandingActivity.requestLanding(activity);

		MelneLinLog.logDebug(LandingActivity.getLogTag(), "Landing type: " + type + " uri: " + LandingActivity.getLandingInfo(activity).getUri());
		// getLandingInfo must be non-null at this point, since getUri is called on it for the log
		// line and for the intent.
		Intent intent = new Intent(Intent.ACTION_VIEW, LandingActivity.getLandingInfo(activity).getUri());
		UiUtils.startActivity(activity, intent);
		activity.finish();
	}
}
