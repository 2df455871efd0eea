/*
 * Per-thread AtomicLong starting at zero; RequestProfiler holds one instance of it as its response
 * timer.
 */
package melnelin;

import java.util.concurrent.atomic.AtomicLong;

final class ResponseStartTimes extends ThreadLocal<AtomicLong> {

    @Override
    protected AtomicLong initialValue() {
        return createCounter();
    }

    protected AtomicLong createCounter() {
        return new AtomicLong();
    }
}
