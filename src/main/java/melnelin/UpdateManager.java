/*
 * Keeps registered UpdateListener2 instances, plus a results list and a RequestBatcher that
 * UpdateTask fills; each refresh starts a new task on the thread pool.
 */
package melnelin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class UpdateManager {
    static final String tag = UpdateManager.class.getSimpleName();
    public static final AtomicBoolean isRunning = new AtomicBoolean(false);

    public void addListeners(UpdateListener2... listeners){
        this.listeners.addAll(Arrays.asList(listeners));
    }

    final List<UpdateListener2> listeners = new ArrayList<UpdateListener2>();
    /**
     * Shared with every UpdateTask, which clears and refills it while holding its lock.
     */
    final List<RequestListener> results = new ArrayList<RequestListener>();
    final RequestBatcher store = new RequestBatcher();

    public void refresh() {
        UpdateTask task = new UpdateTask(this);
        task.executeTask();
    }
}
