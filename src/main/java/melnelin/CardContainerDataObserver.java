/*
 * On every data-set change, passes the container's focused card id to setCurrentCardIfExists with
 * false, so that card is selected again if it still exists.
 */
package melnelin;

import com.torrelio.ui.creditcard.CardContainerWithActions;

public class CardContainerDataObserver implements BonusesDataObserver {
    final CardContainerWithActions container;

    public CardContainerDataObserver(CardContainerWithActions container) {
        this.container = container;
    }

    @Override
    public void onNotifyDataSetChange() {
        container.setCurrentCardIfExists(CardContainerWithActions.getFocusedCardId(container), false);
    }
}
