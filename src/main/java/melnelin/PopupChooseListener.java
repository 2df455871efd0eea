/*
 * Feeds the popup choice list with the controller's adapter and the localized field label as its
 * title. On a pick it stores the position on the InputField unless frozen, then reports a User
 * change.
 */
package melnelin;

import android.widget.BaseAdapter;

import com.torrelio.data.input.ActionSource;
import com.torrelio.data.model.NameValue;

class PopupChooseListener implements ChooseListItems {
    final InputField source;
    final InputFieldController controller;

    PopupChooseListener(InputFieldController controller, InputField source) {
        this.controller = controller;
        this.source = source;
    }

    @Override
    public void onItemSelected(int position, NameValue selected) {
        if (!controller.isFreeze()) {
            source.setSelectedPosition(position);
        }
        controller.notifyChangeListeners(ActionSource.User);
    }

    @Override
    public BaseAdapter getAdapter() {
        // Whatever setAdapter2 last stored; null before that.
        return controller.adapter;
    }

    @Override
    public CharSequence getTitle() {
        return LocalizationManager.getInstance().getLocalizedText(source.getLabel());
    }
}
