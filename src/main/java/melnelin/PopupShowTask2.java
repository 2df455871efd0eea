/*
 * Runnable that AnchoredPopup posts to show itself. Until the anchor view has a window token, it
 * reposts itself. Once the token exists, it sets the popup height and shows the popup at the top
 * with the provider's offset. With no provider, it uses the full display height and offset 0.
 */
package melnelin;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;

class PopupShowTask2 implements Runnable {

    final AnchoredPopup popup;

    private View anchor;

    private Activity activity;

    private PopupLayoutProvider layout;

    public PopupShowTask2(AnchoredPopup popup, Activity activity, View anchor,
                          PopupLayoutProvider layout) {
        this.popup = popup;
        this.activity = activity;
        this.anchor = anchor;
        this.layout = layout;
    }

    @Override
    public void run() {
        // Showing a popup fails without a window token, so the task waits here until the anchor is
        // attached.
        if (anchor.getWindowToken() == null) {
            // not attached to a window yet, retry on the next frame
            anchor.post(this);
        } else {
            Resources resources = activity.getResources();

            int height = resources.getDisplayMetrics().heightPixels;
            int yOffset = 0;

            if (layout != null) {
                height = layout.getHeight(activity);
                yOffset = layout.getYOffset(activity);
            }

            popup.setHeight(height);

            popup.showAtLocation(anchor, Gravity.TOP, 0, yOffset);
            // Drops the reference to the view once the popup is shown.
            anchor = null;
        }
    }
}
