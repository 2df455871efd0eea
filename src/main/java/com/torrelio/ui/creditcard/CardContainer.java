package com.torrelio.ui.creditcard;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;

import com.torrelio.R;
import com.torrelio.data.model.CardInfo;

import java.util.List;

/**
 * Pager over the user's cards, backed by a CardPagerAdapter. A tap on a card other than the
 * current one scrolls the pager to that card.
 */
public class CardContainer extends BaseCardContainer implements View.OnClickListener {

    protected CardPagerAdapter adapter;

    public CardContainer(Context context) {
        super(context);
    }

    public CardContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The adapter must be a CardPagerAdapter.
        this.adapter = (CardPagerAdapter) adapter;
        this.adapter.setClickListener(this);
        super.setAdapter(adapter);
    }

    public void setCards(List<CardInfo> cards) {
        adapter.setCards(cards);
    }

    public List<CardInfo> getCards() {
        return adapter.getCards();
    }

    public CardInfo getCard(int position) {
        return adapter.getCard(position);
    }

    /**
     * Null when the pager shows no card.
     */
    public CardInfo getCurrentCard() {
        return adapter.getCard(getCurrentItem());
    }

    /**
     * Integer.MIN_VALUE when the pager shows no card.
     */
    public long getCurrentCardId() {
        CardInfo card = getCurrentCard();
        return card == null ? Integer.MIN_VALUE : card.getId();
    }

    public boolean isCurrentCard(long cardId) {
        CardInfo card = getCurrentCard();
        return card != null && card.getId() == cardId;
    }

    /**
     * An id that no page holds leaves the pager where it is.
     */
    public void setCurrentCardIfExists(long cardId, boolean smoothScroll) {
        int position = adapter.findCard(cardId);
        if (position != PagerAdapter.POSITION_NONE) {
            setCurrentItem(position, smoothScroll);
        }
    }

    @Override
    public void onClick(View v) {
        long cardId;
        if (v.getId() == R.id.card_pager_view) {
            cardId = (Long) v.getTag(R.id.card_adapter_card_id);
        } else if (v.getId() == R.id.new_card_root) {
            cardId = CardInfo.ATTACH_CARD.getId();
        } else {
            return;
        }
        if (!isCurrentCard(cardId)) {
            setCurrentCardIfExists(cardId, true);
        }
    }
}
