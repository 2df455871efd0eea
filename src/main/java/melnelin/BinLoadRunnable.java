/*
 * Runnable that calls the given loader's onLoadStarted hook when run.
 */
package melnelin;

class BinLoadRunnable implements Runnable {
	final BinInfoLoader loader;

	BinLoadRunnable(BinInfoLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.onLoadStarted();
	}
}
