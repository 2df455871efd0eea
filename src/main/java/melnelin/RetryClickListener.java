/*
 * Retry button handler: asks LandingActivity to request the landing again, then closes the landing
 * screen.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.landing.LandingActivity;

public class RetryClickListener implements View.OnClickListener {

	final LandingActivity activity;

	public RetryClickListener(LandingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LandingActivity.requestLanding(activity);
		LandingActivity.closeLanding(activity);
	}
}
