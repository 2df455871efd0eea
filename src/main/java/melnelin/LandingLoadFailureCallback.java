/*
 * Runs when a landing load has failed. It builds a diagnostic message with the landing id, reports
 * it through ErrorReporter outside dev builds, and closes the landing screen.
 */
package melnelin;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.LandingInfo;
import com.torrelio.ui.landing.LandingActivity;

public class LandingLoadFailureCallback implements OnCompleteListener {

	final LandingActivity activity;

	public LandingLoadFailureCallback(LandingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		StringBuilder errorMessage = new StringBuilder();
		errorMessage
				.append(this.getClass().getSimpleName())
				.append("failed to load landing info");

		// The id comes from the LandingInfo parcel in the intent when that extra exists, and
		// otherwise from LandingActivity.getLandingId.
		boolean hasLandingInfo = activity.getIntent().hasExtra("LANDING_INFO");
		errorMessage.append(", hasLandingInfo: ").append(hasLandingInfo);
		errorMessage.append(", landingId: ");
		if (hasLandingInfo) {
			LandingInfo landingInfo = activity.getIntent().getParcelableExtra("LANDING_INFO");
			errorMessage.append(landingInfo.getId());
		} else {
			errorMessage.append(LandingActivity.getLandingId(activity));
		}

		if (!MelneLinApplication.isDevBuild()) {
			ErrorReporter.report(new Exception(errorMessage.toString()));
		}
		// The screen is closed in dev builds as well; only the report is skipped there.
		LandingActivity.closeLanding(activity);
	}
}
