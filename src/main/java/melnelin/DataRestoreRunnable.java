/*
 * When run, passes the stored bundle to restoreState on the listener that
 * DataGetHelper.getListener returns for the stored helper.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.ui.common.DataGetHelper;

public class DataRestoreRunnable implements Runnable {
	final DataGetHelper helper;
	final Bundle bundle;

	public DataRestoreRunnable(DataGetHelper helper, Bundle bundle) {
		this.helper = helper;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		DataGetHelper.getListener(helper).restoreState(bundle);
	}
}
