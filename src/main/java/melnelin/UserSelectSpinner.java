/*
 * Spinner that marks selections following a tap, so listeners can tell user picks from
 * programmatic ones.
 */
package melnelin;

import android.content.Context;
import android.widget.Spinner;

public class UserSelectSpinner extends Spinner {

    boolean userSelect;

    public UserSelectSpinner(Context context) {
        super(context);
    }

    /**
     * Overloads rather than overrides the platform setter; the callback is wrapped so each report
     * carries the userSelect flag.
     */
    public void setOnItemSelectedListener(SpinnerSelectionCallback listener) {
        SpinnerSelectionListener2 internalListener = new SpinnerSelectionListener2(this, listener);
        super.setOnItemSelectedListener(internalListener);
    }

    @Override
    public boolean performClick() {
        // Set before the dropdown opens; the wrapper reads and clears it on the next selection
        // callback.
        userSelect = true;
        return super.performClick();
    }
}
