/*
 * When the service becomes available, registers the activity as its callback unless the activity
 * is dead, then starts the service in either case. Any exception from these calls is swallowed.
 */
package melnelin;

import com.torrelio.MelnelinService;
import com.torrelio.ui.common.MelnelinServiceActivity;

public class ServiceStartCallbackImpl implements ServiceCallback {
	final MelnelinServiceActivity activity;

	public ServiceStartCallbackImpl(final MelnelinServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceAvailable(final MelnelinService service) {
		try {
			if (!activity.isDead()) {
				service.registerCallback(activity);
			}

			service.start();
		} catch (Exception ignored) {
		}
	}
}
