/*
 * Runnable that calls notifyListener on its handler, so the listener's onRequestsStarted runs on
 * whichever thread the task is posted to.
 */
package melnelin;

class NotifyListenerTask implements Runnable {

    final RequestHandler handler;

    NotifyListenerTask(RequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.notifyListener();
    }

}
