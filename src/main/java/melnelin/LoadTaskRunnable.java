/*
 * Runnable that calls DataGetHelper.runLoadTask with the stored helper and forceReload flag, which
 * defers the call to whatever executes it.
 */
package melnelin;

import com.torrelio.ui.common.DataGetHelper;

/**
 * Обертка над методом runLoadTask
 */
public class LoadTaskRunnable implements Runnable {
	final DataGetHelper helper;
	final boolean forceReload;

	public LoadTaskRunnable(DataGetHelper helper, boolean forceReload) {
		this.helper = helper;
		this.forceReload = forceReload;
	}

	@Override
	public void run() {
		DataGetHelper.runLoadTask(helper, forceReload);
	}
}
