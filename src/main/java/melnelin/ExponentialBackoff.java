/*
 * With the defaults the delays run 2, 4, 8, 16, 32 seconds, then stay at 60 seconds until reset.
 */
package melnelin;

import java.util.concurrent.TimeUnit;

/**
 * Exponential backoff policy that doubles each time until some max value is reached.
 */
public class ExponentialBackoff implements BackoffPolicy {
    private static final long DEFAULT_INITIAL_MS = TimeUnit.SECONDS.toMillis(2);
    private static final long DEFAULT_MAX_MS = TimeUnit.SECONDS.toMillis(60);

    private final long initialMs;
    private final long maxMs;

    private long currentMs;

    public ExponentialBackoff() {
        this(DEFAULT_INITIAL_MS, DEFAULT_MAX_MS);
    }

    public ExponentialBackoff(long initialMs, long maxMs) {
        this.initialMs = initialMs;
        this.maxMs = maxMs;
        currentMs = initialMs;
        reset();
    }

    @Override
    public long getDelay() {
        return currentMs;
    }

    @Override
    public void advance() {
        currentMs *= 2;
        // The cap stops the doubling at maxMs, so later advances keep returning maxMs.
        currentMs = Math.min(currentMs, maxMs);
    }

    @Override
    public void reset() {
        currentMs = initialMs;
    }
}
