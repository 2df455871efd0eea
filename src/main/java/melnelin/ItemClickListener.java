/*
 * Stores the clicked list position in the shared state unless the controller is frozen, then
 * reports a User change. Notification is still attempted when frozen, but notifyChangeListeners
 * does nothing then.
 */
package melnelin;

import android.view.View;
import android.widget.AdapterView;

import com.torrelio.data.input.ActionSource;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final InputFieldController controller;
    final InputFieldState state;

    ItemClickListener(InputFieldController controller, InputFieldState state) {
        this.controller = controller;
        this.state = state;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!controller.isFreeze()) {
            state.setPosition(position);
        }
        controller.notifyChangeListeners(ActionSource.User);
    }
}
