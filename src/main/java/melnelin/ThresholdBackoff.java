package melnelin;

import java.util.concurrent.TimeUnit;

/**
 * Threshold backoff policy that applies a short delay while within some time window
 * after the last reset and a long delay once that window has passed.
 */
public class ThresholdBackoff implements BackoffPolicy {
    /**
     * Length of the window after a reset during which advance keeps the short delay.
     */
    private static final long DEFAULT_WINDOW_MS = TimeUnit.MINUTES.toMillis(2);

    private static final long DEFAULT_SHORT_DELAY_MS = TimeUnit.SECONDS.toMillis(5);
    private static final long DEFAULT_LONG_DELAY_MS = TimeUnit.SECONDS.toMillis(15);

    private long windowMs;

    private long shortDelayMs;
    private long longDelayMs;

    private long lastResetTime;
    private long currentDelay;

    public ThresholdBackoff() {
        // Defaults are a 2-minute window, a 5-second short delay and a 15-second long delay.
        this(DEFAULT_WINDOW_MS, DEFAULT_SHORT_DELAY_MS, DEFAULT_LONG_DELAY_MS);
    }

    public ThresholdBackoff(long windowMs, long shortDelayMs, long longDelayMs) {
        this.windowMs = windowMs;
        this.shortDelayMs = shortDelayMs;
        this.longDelayMs = longDelayMs;
        // Starts the window at construction, so the first delay is the short one.
        reset();
    }

    @Override
    public long getDelay() {
        return currentDelay;
    }

    @Override
    public void advance() {
        // Depends only on wall-clock time since the last reset, not on how often advance was
        // called. With defaults, an advance 90 s after reset gives 5 s and one at 150 s gives 15
        // s. Exactly 120 s still counts as inside the window.
        long timePassed = System.currentTimeMillis() - lastResetTime;
        if (timePassed > windowMs) {
            // The window since the last reset has passed: use the long delay.
            currentDelay = longDelayMs;
        } else {
            // Still within the window: use the short delay.
            currentDelay = shortDelayMs;
        }
    }

    @Override
    public void reset() {
        this.lastResetTime = System.currentTimeMillis();
        // Restarts the window from now, so the delay returns to the short value.
        currentDelay = shortDelayMs;
    }
}
