package melnelin;

/**
 * How and when the delegate is called is left to each implementation.
 */
public interface PeriodSelectionHost {
    /**
     * Sets the listener that period selections are delegated to.
     */
    void setDelegatingPeriodSelectedListener(PeriodSelectedListener periodSelectedListener);
}
