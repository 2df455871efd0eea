/*
 * Runnable posted by ProgressRequestHandler to dismiss the activity's progress dialog. It checks
 * the handler's showProgress flag at run time, not when the task is posted.
 */
package melnelin;

class HideProgressTask implements Runnable {

    final ProgressRequestHandler owner;

    HideProgressTask(ProgressRequestHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.showProgress) {
            owner.activity.hideProgressDialog();
        }
    }

}
