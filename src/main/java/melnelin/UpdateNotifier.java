/*
 * Delivers one update kind and its extras to every listener in the given list, in list order.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.util.UpdateKind;
import com.torrelio.util.UpdateListener;

import java.util.List;

public final class UpdateNotifier implements Runnable {
	final List<UpdateListener> listeners;
	final UpdateKind updateKind;
	final Bundle extras;

	public UpdateNotifier(List<UpdateListener> list, UpdateKind update,
			Bundle extras) {
		this.listeners = list;
		this.updateKind = update;
		this.extras = extras;
	}

	@Override
	public void run() {
		for (UpdateListener listener : listeners) {
			// Each call is guarded on its own. An exception from one listener is logged as a
			// warning when warnings are enabled for the application's tag, and the remaining
			// listeners are still notified.
			try {
				listener.onUpdate(updateKind, extras);
			} catch (Exception e) {
				if (MelneLinLog.isWarnEnabled(MelneLinApplication
						.getSimpleClassName())) {
					MelneLinLog.logWarn(
							MelneLinApplication.getSimpleClassName(),
							"In notifyListenersInASeparateThread(..): got "
									+ "Exception while notifying listener: ",
							e);
				}
			}
		}
	}
}
