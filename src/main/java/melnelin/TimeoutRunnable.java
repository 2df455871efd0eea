/*
 * Posted with a delay by SmsCodeWatcher; running it closes the watcher's listening window through
 * onTimeout.
 */
package melnelin;

class TimeoutRunnable implements Runnable {
    final SmsCodeWatcher owner;

    TimeoutRunnable(SmsCodeWatcher context) {
        owner = context;
    }

    @Override
    public void run() {
        owner.onTimeout();
    }
}
