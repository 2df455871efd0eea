/*
 * Layout policy for the in-app popup: wrap-content height, and a zero vertical offset for windows
 * that force non-fullscreen.
 */
package melnelin;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowManager;

class InAppPopupPolicy extends DefaultPopupLayout {
    @Override
    public int getHeight(Activity activity) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getYOffset(Activity activity) {
        // Windows with FLAG_FORCE_NOT_FULLSCREEN get offset 0; all others keep the parent's
        // offset.
        boolean forceNotFullscreen = (activity.getWindow().getAttributes().flags &
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) != 0;
        return forceNotFullscreen ? 0 : super.getYOffset(activity);
    }
}
