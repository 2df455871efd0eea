/*
 * Update subscriber that refreshes the sliding menu when a LeftMenuHiddenScreenUpdated update
 * arrives and sliding is enabled. Other subscribed kinds are ignored.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.util.UpdateKind;

public class LeftMenuUpdateListener extends UpdateSubscriber {
	final MelneLinSlidingActivity activity;

	public LeftMenuUpdateListener(final MelneLinSlidingActivity activity, final UpdateKind... updateKinds) {
		super(updateKinds);

		this.activity = activity;
	}

	@Override
	protected void onUpdate2(final UpdateKind kind, final Bundle data) {
		if ((kind == UpdateKind.LeftMenuHiddenScreenUpdated) && activity.isSlidingEnabled()) {
			MelneLinSlidingActivity.getSlidingMenu(activity).refreshMenu();
		}
	}
}
