/*
 * Contract for retry delays: read the current delay, step it forward, or start over.
 */
package melnelin;

public interface BackoffPolicy {
    long getDelay();
    void advance();
    void reset();
}
