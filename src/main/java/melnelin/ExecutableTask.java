/*
 * AsyncTask base whose executeTask runs the task on AsyncTask.THREAD_POOL_EXECUTOR, so several
 * tasks can run in parallel.
 */
package melnelin;

import android.os.AsyncTask;

public abstract class ExecutableTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public ExecutableTask<Params, Progress, Result> executeTask(Params... input) {
        return executeOnPool(input);
    }

    private ExecutableTask<Params, Progress, Result> executeOnPool(Params... input) {
        // executeOnExecutor returns this task, so the cast back holds.
        return (ExecutableTask<Params, Progress, Result>) executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
    }
}
