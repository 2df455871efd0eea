/*
 * Runnable that sets the shared in-app popup's caption to the given text; InAppNotifier hands it
 * to UiUtils.postOnMainThread.
 */
package melnelin;

class CaptionUpdateTask implements Runnable {
    final InAppNotifier notifier;
    final String text;

    CaptionUpdateTask(InAppNotifier notifier, String text) {
        this.notifier = notifier;
        this.text = text;
    }

    @Override
    public void run() {
        notifier.popup.setCaption(text);
    }
}
