/*
 * Update subscriber that refreshes the sliding menu header when a Profile update arrives and
 * sliding is enabled. Other subscribed kinds are ignored.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.util.UpdateKind;

public class ProfileUpdateListener3 extends UpdateSubscriber {
	final MelneLinSlidingActivity activity;

	public ProfileUpdateListener3(final MelneLinSlidingActivity activity, final UpdateKind... kinds) {
		super(kinds);
		this.activity = activity;
	}

	@Override
	protected void onUpdate2(final UpdateKind kind, final Bundle data) {
		if ((UpdateKind.Profile == kind) && activity.isSlidingEnabled()) {
			MelneLinSlidingActivity.getSlidingMenu(activity).updateHeader();
		}
	}
}
