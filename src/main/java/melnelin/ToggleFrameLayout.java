/*
 * FrameLayout that hides and shows itself, since content is the layout itself, by switching
 * between GONE and VISIBLE. It keeps a hidden flag that toggle reads. That flag can differ from
 * real visibility, which isVisibleNow reports.
 */
package melnelin;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class ToggleFrameLayout extends FrameLayout {

    private View content;
    private boolean hidden;

    public void hide() {
        content.setVisibility(View.GONE);
        hidden = true;
    }

    public void show() {
        content.setVisibility(View.VISIBLE);
        hidden = false;
    }

    public boolean isVisibleNow() {
        return content.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the view but keeps the flag. Example: when shown, this makes the view GONE with the
     * flag still false, so the next toggle calls hide again and the view stays gone.
     */
    public void hideKeepingState() {
        boolean oldHidden = hidden;
        hide();
        hidden = oldHidden;
    }

    public void toggle() {
        if (hidden) {
            show();
        } else {
            hide();
        }
    }

    protected ToggleFrameLayout(Context context) {
        super(context);
        content = this;
    }
}
