/*
 * Click listener that closes a ChoicePopup through its animated dismiss when the content view is
 * tapped.
 */
package melnelin;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
    final ChoicePopup popup;

    PopupDismissClickListener(ChoicePopup popup) {
        this.popup = popup;
    }

    public void onClick(View v) {
        popup.dismiss();

    }
}
