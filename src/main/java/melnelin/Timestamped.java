/*
 * Anything that exposes a single long timestamp through getTimestamp.
 */
package melnelin;

public interface Timestamped {
    long getTimestamp();
}
