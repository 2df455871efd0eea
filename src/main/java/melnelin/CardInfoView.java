/*
 * Card view bound to a CardInfo: bind stores it, shows its balance, then applies the styler.
 */
package melnelin;

import android.content.Context;
import android.util.AttributeSet;

import com.torrelio.data.model.CardInfo;

public class CardInfoView extends CardWithBalanceView {

    private CardInfo cardInfo;

    public CardInfoView(Context context) {
        super(context);
    }

    public CardInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void bind(CardInfo cardInfo, CardViewStyler viewStyler) {
        this.cardInfo = cardInfo;
        initViews();
        super.bindCard(cardInfo, viewStyler);
    }

    protected CardInfo getCardInfo() {
        return cardInfo;
    }

    /**
     * The superclass constructor calls its own private initViews, not this one, so this runs only
     * through bind or direct calls and does nothing before a card is bound.
     */
    public void initViews() {
        if (cardInfo != null) bindBalance(cardInfo);
    }
}
