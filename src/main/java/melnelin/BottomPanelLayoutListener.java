/*
 * Runs once after the description container's first layout pass to set its starting vertical
 * offset. On the cash-out tab the container is pushed down by its own height; otherwise it sits at
 * offset zero.
 */
package melnelin;

import android.view.ViewTreeObserver;

import com.torrelio.ui.refill.map.MdmCashPointActivity;

public class BottomPanelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MdmCashPointActivity activity;

    public BottomPanelLayoutListener(MdmCashPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        float f = 0.0F;
        // Unregistering first makes this a one-shot: later layout passes, including those caused
        // by the translation below, do not run it again.
        UiUtils.removeOnGlobalLayoutListener(MdmCashPointActivity.getDescriptionContainer(activity),
                this);

        if (MdmCashPointActivity.getCashOutTab(activity)) {
            f = MdmCashPointActivity.getDescriptionContainer(activity).getHeight();
        }

        MdmCashPointActivity.getDescriptionContainer(activity).setTranslationY(f);
    }
}
