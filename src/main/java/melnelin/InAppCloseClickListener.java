/*
 * Close-button handler: runs the popup's dismiss action and starts the next-push request before
 * closing the popup.
 */
package melnelin;

import android.view.View;

class InAppCloseClickListener implements View.OnClickListener {
    final InAppNotificationPopup owner;

    InAppCloseClickListener(InAppNotificationPopup popup) {
        owner = popup;
    }

    @Override
    public void onClick(View view) {
        owner.dismissAndAdvance();
        owner.dismiss();
    }
}
