/*
 * Body-tap handler: fires the popup's PendingIntent only while UpdateManager.isRunning is true,
 * then closes the popup.
 */
package melnelin;

import android.app.PendingIntent;
import android.view.View;

class InAppContentClickListener implements View.OnClickListener {
    final InAppNotificationPopup owner;

    InAppContentClickListener(InAppNotificationPopup popup) {
        owner = popup;
    }

    @Override
    public void onClick(View view) {
        if (owner.pendingAction != null) {
            // A cancelled intent is ignored; the popup closes either way, and since
            // dismissAndAdvance is not called, the dismiss action does not run on this path.
            if (UpdateManager.isRunning.get()) {
                try {
                    owner.pendingAction.send();
                } catch (PendingIntent.CanceledException ignored) {
                }
            }
        }
        owner.dismiss();
    }
}
