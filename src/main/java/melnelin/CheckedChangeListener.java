/*
 * Copies a compound button's checked state into the shared InputFieldState, then has the
 * controller notify its change listeners, even while the controller is frozen.
 */
package melnelin;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final InputFieldController controller;
    final InputFieldState state;

    CheckedChangeListener(InputFieldController controller, InputFieldState state) {
        this.controller = controller;
        this.state = state;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        state.setChecked(isChecked);
        controller.notifyUserChange();
    }
}
