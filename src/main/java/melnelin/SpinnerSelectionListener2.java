/*
 * Adapts the platform selection listener to SpinnerSelectionCallback by passing along the
 * spinner's userSelect flag.
 */
package melnelin;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener2 implements AdapterView.OnItemSelectedListener {

    final UserSelectSpinner spinner;
    final SpinnerSelectionCallback listener;

    SpinnerSelectionListener2(UserSelectSpinner spinner, SpinnerSelectionCallback listener) {
        this.spinner = spinner;
        this.listener = listener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        listener.onItemSelected(parent, view, position, id, spinner.userSelect);
        // Cleared after each report, so a later programmatic selection is reported as not
        // user-made until the next performClick.
        spinner.userSelect = false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        listener.onNothingSelected(parent, spinner.userSelect);
        spinner.userSelect = false;
    }
}
