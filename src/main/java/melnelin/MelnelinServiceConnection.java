/*
 * On connect, stores the MelnelinService singleton on the activity, runs each pending callback
 * with it, then empties the pending set. Disconnection does nothing.
 */
package melnelin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.torrelio.MelnelinService;
import com.torrelio.ui.common.MelnelinServiceActivity;

import java.util.Set;

public class MelnelinServiceConnection implements ServiceConnection {
	final MelnelinServiceActivity activity;

	public MelnelinServiceConnection(final MelnelinServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceDisconnected(final ComponentName componentName) {
	}

	@Override
	public void onServiceConnected(final ComponentName componentName, final IBinder iBinder) {
		// The binder is not used; the service comes from MelnelinService.getInstance().
		MelnelinServiceActivity.setService(activity, MelnelinService.getInstance());
		// If the singleton is null, pending callbacks stay queued for a later connection.
		if (null != MelnelinServiceActivity.getService(activity)) {
			for (ServiceCallback callback : (Set<ServiceCallback>) MelnelinServiceActivity.getPendingCallbacks(activity)) {
				callback.onServiceAvailable(MelnelinServiceActivity.getService(activity));
			}

			// The set is cleared after the loop rather than during it, so it is never changed
			// while being iterated.
			MelnelinServiceActivity.getPendingCallbacks(activity).clear();
		}
	}
}
