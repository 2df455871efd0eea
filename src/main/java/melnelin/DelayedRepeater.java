/*
 * Reruns an action after a series of delays while a condition holds, posting it on a Handler bound
 * to the constructing thread's Looper. execute() runs the action at once unless a run is already
 * scheduled. scheduleNext() clears that flag, asks the condition, and posts the action after the
 * next delay in the list.
 */
package melnelin;

import android.os.Handler;

import java.util.List;
import java.util.concurrent.Callable;

public class DelayedRepeater {
    private final List<Integer> delaysSeconds;
    private final Callable<Boolean> condition;
    private final Runnable action;
    private final Handler handler;

    private boolean scheduled = false;

    /**
     * Index of the delay used last. It is -1 when the next scheduleNext() should take the first
     * delay, and it falls back to -1 when the list runs out or the condition is false.
     */
    private int attempt;

    public DelayedRepeater(List<Integer> delaysSeconds, Callable<Boolean> condition, Runnable action){
        this.delaysSeconds = delaysSeconds;
        this.condition = condition;
        this.action = action;
        this.handler = new Handler();
    }

    public void setScheduled(boolean value) {
        scheduled = value;
    }

    public void execute() throws Exception {
        condition.call();
        attempt = -1;
        if (!scheduled) {
            scheduled = true;
            action.run();
        }
    }

    void scheduleNext() throws Exception {
        scheduled = false;
        Boolean scheduleMore = condition.call();
        if (scheduleMore) {
            attempt++;
            if (attempt < delaysSeconds.size()) {
                // Delays are in seconds, so 5 becomes 5000 ms; the 1000L makes the product a long.
                long period = delaysSeconds.get(attempt) * 1000L;
                handler.postDelayed(action, period);
            } else {
                attempt = -1;
            }
        } else {
            attempt = -1;
        }
    }

}
