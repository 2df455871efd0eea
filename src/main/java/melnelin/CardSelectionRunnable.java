/*
 * Deferred task that runs only while the container shows the PLACEHOLDER card and its focused id
 * is the placeholder's id. It then clears that focus and calls setCurrentItem(1, true).
 */
package melnelin;

import com.torrelio.data.model.CardInfo;
import com.torrelio.ui.creditcard.CardContainerWithActions;

public class CardSelectionRunnable implements Runnable {
    final CardContainerWithActions container;

    public CardSelectionRunnable(CardContainerWithActions container) {
        this.container = container;
    }

    @Override
    public void run() {
        // This is an identity comparison, so only the shared PLACEHOLDER instance matches.
        if (container.getCurrentCard() == CardInfo.PLACEHOLDER &&
                CardContainerWithActions.getFocusedCardId(container) == CardInfo.PLACEHOLDER.getId()) {
            CardContainerWithActions.resetFocusOf(container);
            container.setCurrentItem(1, true);
        }
    }
}
