/*
 * Runs the wrapped task once welcomeDone and contentReady are both set and the actionAvailable
 * flag can be taken, so repeated calls run it at most once.
 */
package melnelin;

final class WelcomeGatedRunnable implements Runnable {
    final Runnable task;

    WelcomeGatedRunnable(final Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (SplashWelcomeHelper.welcomeDone.get()
                && SplashWelcomeHelper.contentReady.get()
                && task != null) {
            if (SplashWelcomeHelper.actionAvailable.getAndSet(false)) {
                task.run();
            }
        }
    }
}
