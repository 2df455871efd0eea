/*
 * Opens the popup choice list when a popup-list field is clicked, but only if the current activity
 * can present it; the soft keyboard is hidden first.
 */
package melnelin;

import android.app.Activity;
import android.view.View;

class PopupClickListener implements View.OnClickListener {
    final InputFieldController controller;

    PopupClickListener(InputFieldController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        Activity activity = controller.getActivity();
        if (activity instanceof PopupListPresenter) {
            boolean showedKeyboard = false;
            // If the activity reports keyboard state, the keyboard is hidden only when visible,
            // and 200 instead of 0 is passed as the second argument; otherwise it is always hidden
            // and 0 is passed.
            if (activity instanceof KeyboardStateProvider) {
                showedKeyboard = ((KeyboardStateProvider)activity).isKeyboardVisible();
                if (showedKeyboard) {
                    UiUtils.hideSoftInput(activity);
                }
            } else {
                UiUtils.hideSoftInput(activity);
            }
            ((PopupListPresenter)activity).showPopupChooseList(controller.popupChooseSource, showedKeyboard ? 200L : 0L);
        }
    }
}
