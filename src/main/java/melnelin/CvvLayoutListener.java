/*
 * One-shot global layout listener: on the first layout pass it removes itself so it runs only
 * once, then updates the CVV for the container's current item.
 */
package melnelin;

import android.view.ViewTreeObserver;

import com.torrelio.ui.creditcard.CardCvvContainer;

public class CvvLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CardCvvContainer container;

    public CvvLayoutListener(CardCvvContainer container) {
        this.container = container;
    }

    @Override
    public void onGlobalLayout() {
        UiUtils.removeOnGlobalLayoutListener(container, this);
        CardCvvContainer.updateCvvForPosition(container, container.getCurrentItem());
    }
}
