package melnelin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BackoffPolicyTest {

    @Test
    public void exponentialDoublesUpToMaxAndResets() {
        ExponentialBackoff backoff = new ExponentialBackoff();
        long[] expected = {2000, 4000, 8000, 16000, 32000, 60000, 60000};
        for (long delay : expected) {
            assertEquals(delay, backoff.getDelay());
            backoff.advance();
        }
        backoff.reset();
        assertEquals(2000, backoff.getDelay());
    }

    @Test
    public void thresholdKeepsShortDelayInsideWindowOnly() {
        ThresholdBackoff inside = new ThresholdBackoff(60000, 5, 15);
        inside.advance();
        assertEquals(5, inside.getDelay());

        ThresholdBackoff passed = new ThresholdBackoff(-1, 5, 15);
        assertEquals(5, passed.getDelay());
        passed.advance();
        assertEquals(15, passed.getDelay());
        passed.reset();
        assertEquals(5, passed.getDelay());
    }
}
