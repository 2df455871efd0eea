package melnelin;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool threads of BackgroundExecutor "BackgroundExecutor #1", "#2", ... so they can be
 * told apart in traces.
 */
class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "BackgroundExecutor #" + count.getAndIncrement());
    }
}
