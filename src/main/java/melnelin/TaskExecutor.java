/*
 * Runs an AsyncTask on the shared thread pool so tasks run in parallel rather than one after
 * another.
 */
package melnelin;

import android.os.AsyncTask;

class TaskExecutor {
    static <Params, Progress, Result> void executeConcurrently(AsyncTask<Params, Progress, Result> task, Params... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
