/*
 * A pager over saved payment cards plus a new-card entry, backed by CardHistoryPagerAdapter. Cards
 * are selected by number (type 0 items), by id taken from getLimit (type 2 items), or by the
 * new-card entry (type 1). A tap on a page that is not current scrolls to it. Rename confirmations
 * from the adapter are passed on to the listener set here. setAdapter must be called first,
 * because every other method uses historyAdapter.
 */
package com.torrelio.ui.creditcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;

import java.util.List;

import melnelin.CardItem;
import melnelin.CardNameChangeListener2;
import android.support.v4.view.PagerAdapter;

public class CardHistoryContainer extends BaseCardContainer implements View.OnClickListener, CardNameChangeListener2 {

    /**
     * The same adapter instance passed to super.setAdapter, kept with its concrete type.
     */
    private CardHistoryPagerAdapter historyAdapter;
    private CardNameChangeListener2 cardChangeNameListener;

    public CardHistoryContainer(Context context) {
        super(context);
    }

    public CardHistoryContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCardChangeNameListener(CardNameChangeListener2 cardChangeNameListener) {
        this.cardChangeNameListener = cardChangeNameListener;
    }


    @Override
    protected void onDetachedFromWindow() {
        // The adapter cache is cleared before the base class detaches.
        historyAdapter.clearCache();
        super.onDetachedFromWindow();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        historyAdapter = (CardHistoryPagerAdapter) adapter;
        historyAdapter.setClickListener(this);
        historyAdapter.setCardChangeNameListener(this);
        super.setAdapter(historyAdapter);
        int pagerHeight = getResources().getDimensionPixelSize(R.dimen.card_pager_height);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Only the pager height, with no actions strip.
        layoutParams.height = pagerHeight;
    }

    public void setCardsHistory(List<CardItem> histories) {
        // Keeps every page alive. Example: 4 histories and a current limit of 1 give 5, which
        // matches the adapter's 5 items (EMPTY plus 4).
        setOffscreenPageLimit(Math.max(histories.size(), getOffscreenPageLimit()) + 1);
        historyAdapter.setCardsHistory(histories);
    }

    public void updateCard(String pan, String customName) {
        historyAdapter.updateCard(pan, customName);
    }

    public void updateCard(long cardId, String customName) {
        historyAdapter.updateCard(cardId, customName);
    }

    /**
     * check by pan
     */
    public boolean isCurrentCardHistory(String id) {
        // For the new-card entry, the compared number is what has been typed so far.
        return TextUtils.equals(getCurrentCardNumber(), id);
    }

    public boolean isNewCardSelected() {
        CardItem currentCard = getCurrentCard();
        // Type 1 marks the new-card entry. A null card (index outside the list) counts as not
        // selected.
        return currentCard != null && currentCard.getType() == 1;
    }

    public CardItem getCurrentCard(){
        int position = getCurrentItem();
        return historyAdapter.getCardHistory(position);
    }

    /**
     * Type 1 reads the new-card input's number field; other types use the stored number. The
     * result is "" when there is no new-card input.
     */
    public String getCurrentCardNumber() {
        String result = "";
        CardItem cardHistory = getCurrentCard();
        if (cardHistory.getType() == 1) {
            if (getNewCard() != null) {
                result = getNewCard().getCardNumberField().getStringValue();
            }
        } else {
            result = cardHistory.getCardNumber();
        }
        return result;
    }

    public String getCurrentCardId() {
        String result = "";
        CardItem cardHistory = getCurrentCard();
        // Only type 2 items have an id, taken from getLimit, as in findCardHistory(long).
        if (cardHistory.getType() == 2) {
            result = String.valueOf(cardHistory.getLimit());
        }
        return result;
    }

    public void setNewCardIfExists() {
        int pos = historyAdapter.findNewCard();
        // -2 means not found in the adapter.
        if (pos != -2) {
            setCurrentItem(pos, true);
        }
    }

    /**
     * A number not found among saved cards is typed into the new-card field instead; the pager
     * does not move.
     */
    public void setCardNumberOrNewCard(String card) {
        if (!TextUtils.isEmpty(card)) {
            int pos = historyAdapter.findCardHistory(card);
            if (pos != -2) {
                setCurrentItem(pos, true);
            } else if (getNewCard() != null) {
                getNewCard().getCardNumberField().setStringValue(card);
            }
        }
    }

    public void selectByCardId(long cardId){
        // Zero is treated as "no id".
        if(cardId != 0){
            int pos = historyAdapter.findCardHistory(cardId);
            if (pos != -2) {
                setCurrentItem(pos, true);
            }
        }
    }

    public void setCardNumberIfExists(String card) {
        if (!TextUtils.isEmpty(card)) {
            int pos = historyAdapter.findCardHistory(card);
            if (pos != -2) {
                setCurrentItem(pos, true);
            }
        }
    }

    public CardItem getCardHistory(int position) {
        return historyAdapter.getCardHistory(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_card_root:
                if (!isNewCardSelected()) {
                    setNewCardIfExists();
                }
                break;
            case R.id.card_pager_view:
                // Set on the card view by CardHistoryPagerAdapter.instantiateItem.
                String cardNumber = (String) v.getTag(R.id.card_adapter_card_pan);
                if (!isCurrentCardHistory(cardNumber)) {
                    setCardNumberIfExists(cardNumber);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onChangeNameConfirm(CardItem cardItem, String newName) {
        if (cardChangeNameListener != null) {
            cardChangeNameListener.onChangeNameConfirm(cardItem, newName);
        }
    }
}
