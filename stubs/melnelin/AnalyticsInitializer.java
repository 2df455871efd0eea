// Stand-in for the analytics SDK's shared instance, which no registry serves. It only keeps the
// enabled flag; nothing is collected or sent.
package melnelin;

public class AnalyticsInitializer {
    private static final AnalyticsInitializer instance = new AnalyticsInitializer();

    private boolean enabled;

    public static AnalyticsInitializer getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
