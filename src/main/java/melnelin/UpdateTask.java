/*
 * AsyncTask started by UpdateManager.refresh. On a pool thread it collects one RequestListener
 * from each registered listener into the owner's results. It then enqueues them in the owner's
 * store together with RequestFactory.afterLoggedInRequest, logging start and finish times around
 * the run.
 */
package melnelin;

import java.util.Date;

class UpdateTask extends ExecutableTask<Void,Void,Void> {

    final UpdateManager owner;

    UpdateTask(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return runUpdates(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onUpdatesFinished(aVoid);
    }

    protected Void runUpdates(Void... params) {
        // Locking results keeps two overlapping runs from interleaving clear, add and enqueue on
        // the shared list.
        synchronized (owner.results) {
        owner.results.clear();
        for (UpdateListener2 listener : owner.listeners) {
            // A failing listener is logged and skipped, so the rest still contribute; null results
            // are left out.
            try {
                RequestListener result = listener.getUpdate();
                if (result != null) {
                    owner.results.add(result);
                }
            } catch (Exception e) {
                if (MelneLinLog.isWarnEnabled(owner.tag)) {
                    MelneLinLog.logWarn(owner.tag, "In onLoggedIn(..): got Exception while notifying listeners: ", e);
                }
            }
        }

        owner.store.enqueueAll(RequestFactory.afterLoggedInRequest(), owner.results);
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (MelneLinLog.isDebugEnabled(owner.tag)) {
            MelneLinLog.logInfo(owner.tag, String.format("Updating has been started at %s", new Date()));
        }
    }

    /**
     * Called from onPostExecute on the main thread after doInBackground returns.
     */
    protected void onUpdatesFinished(Void aVoid) {
        super.onPostExecute(aVoid);
        if (MelneLinLog.isDebugEnabled(owner.tag)) {
            MelneLinLog.logInfo(owner.tag, String.format("Updating has been finished at %s", new Date()));
        }
    }
}
