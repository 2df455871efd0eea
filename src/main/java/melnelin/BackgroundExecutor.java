/*
 * Sets up one thread pool shared across the process in a static initializer, with threads made by
 * NamedThreadFactory. Each instance also carries its own Handler.
 */
package melnelin;

import android.os.Handler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {

    private static final String     TAG                 = BackgroundExecutor.class.getSimpleName();
    //time to threads become idle, seconds
    private static final int        KEEP_ALIVE          = 15;
    /**
     * очередь на работу нитей
     */
    private static final BlockingQueue<Runnable> workQueue;
    /**
     * число нитей в пуле
     */
    private static final int CORE_POOL_SIZE = Math.min(3, Runtime.getRuntime().availableProcessors());
    /**
     * максимально возможное число нитей в пуле
     */
    private static final int MAX_POOL_SIZE = CORE_POOL_SIZE;
    /**
     * фабрика нитей
     */
    private static final ThreadFactory threadFactory;
    /**
     * обработчик нитей по очереди. Многопоточный.
     */
    private static final Executor executor;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the instance, and
     * throws if that thread has none.
     */
    private final Handler handler = new Handler();

    static {
        workQueue = new LinkedBlockingQueue<Runnable>();
        threadFactory = new NamedThreadFactory();
        // Core and maximum sizes are both min(3, available processors), for example 3 on an
        // eight-core device and 2 on a dual-core one. Past that limit, tasks wait in the unbounded
        // workQueue rather than adding threads.
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE,
                TimeUnit.SECONDS,
                workQueue,
                threadFactory);
    }
}
