/*
 * Handles spinner callbacks: a selection stores its position in the shared state unless frozen.
 * Both callbacks then notify listeners, tagged User when the interacted flag is set and Program
 * otherwise.
 */
package melnelin;

import android.view.View;
import android.widget.AdapterView;

import com.torrelio.data.input.ActionSource;

class SpinnerSelectionListener implements SpinnerSelectionCallback {
    final InputFieldController controller;
    final InputFieldState state;

    SpinnerSelectionListener(InputFieldController controller, InputFieldState state) {
        this.controller = controller;
        this.state = state;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id, boolean interacted) {
        if (!controller.isFreeze()) {
            state.setPosition(position);
        }
        controller.notifyChangeListeners(interacted ? ActionSource.User : ActionSource.Program);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent, boolean interacted) {
        // The stored position stays as it was when nothing is selected.
        controller.notifyChangeListeners(interacted ? ActionSource.User : ActionSource.Program);
    }
}
