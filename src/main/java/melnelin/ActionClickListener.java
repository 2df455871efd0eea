/*
 * Click handler for the banner's action button; it runs the panel's current action, or does
 * nothing while none is set.
 */
package melnelin;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	final LandingBannerPanel activity;

	ActionClickListener(LandingBannerPanel activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.action != null) {
			activity.action.run();
		}
	}
}
