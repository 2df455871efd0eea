/*
 * Auto-hide step for the shared popup: when it is still showing, runs its dismiss action, requests
 * the next push, then closes it.
 */
package melnelin;

class HidePopupTask implements Runnable {
    final InAppNotifier notifier;

    HidePopupTask(InAppNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void run() {
        if (notifier.popup.isShowingPopup()) {
            notifier.popup.dismissAndAdvance();
            notifier.popup.dismiss();
        }
    }
}
