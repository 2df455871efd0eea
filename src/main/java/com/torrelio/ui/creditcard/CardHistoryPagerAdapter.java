/*
 * Adapter behind CardHistoryContainer. Its list always starts with CardItem.EMPTY, followed by the
 * given history items. Type 1 items get page type 0, the new-card page, whose BIN callback is
 * relayed to binApplyListener. Every other item gets page type 2, a ManagedCardView whose rename
 * confirmations are relayed to cardChangeNameListener. Pages are tagged with the card number, so
 * getItemPosition can find and rebind them after notifyDataSetChanged. Lookups return -2 when
 * nothing matches.
 */
package com.torrelio.ui.creditcard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torrelio.R;
import com.torrelio.data.input.NewCard;
import com.torrelio.data.input.NewCardOnlyNumber;

import java.util.ArrayList;
import java.util.List;

import melnelin.BaseCardView;
import melnelin.BinApplyCallback;
import melnelin.CardAppearance;
import melnelin.CardItem;
import melnelin.CardNameChangeListener2;
import melnelin.CardNumberField2;
import melnelin.CardViewStyler;
import melnelin.ManagedCardView;

public class CardHistoryPagerAdapter extends BaseCardPagerAdapter implements BinApplyCallback, CardNameChangeListener2{

    /**
     * After setCardsHistory, index 0 is always CardItem.EMPTY.
     */
    private List<CardItem> cardHistories = new ArrayList<CardItem>();
    private CardViewStyler cardStyle;
    private BinApplyCallback binApplyListener;
    private CardNameChangeListener2 cardChangeNameListener;

    public CardHistoryPagerAdapter(Activity activity, CardViewStyler cardStyle) {
        super(activity);
        this.cardStyle = cardStyle;
    }

    public void setBinApplyListener(BinApplyCallback binApplyListener) {
        this.binApplyListener = binApplyListener;
    }

    public void setCardChangeNameListener(CardNameChangeListener2 cardChangeNameListener) {
        this.cardChangeNameListener = cardChangeNameListener;
    }

    @Override
    protected NewCard createNewCard() {
        // The new-card entry only takes a card number.
        return new NewCardOnlyNumber();
    }

    @Override
    protected BaseCardView createDefaultCardView(Context context) {
        ManagedCardView baseCardView = new ManagedCardView(context);
        // Card views report renames to this adapter, which forwards them.
        baseCardView.setOnChangeNameConfirmListener(this);
        return baseCardView;
    }

    public void setCardsHistory(List<CardItem> cardHistories) {
        this.cardHistories.clear();
        // EMPTY is prepended, so getCount is the given list's size plus 1.
        this.cardHistories.add(CardItem.EMPTY);
        this.cardHistories.addAll(cardHistories);
        notifyDataSetChanged();
    }

    public void updateCard(String pan, String customName) {
        for (CardItem cardItem : cardHistories) {
            // Only type 0 items are matched by number; updateCard(long) matches only type 2 items
            // through getLimit.
            if (cardItem.getType() == 0 && pan.equals(cardItem.getCardNumber())) {
                cardItem.setCustomName(customName);
            }
        }
        notifyDataSetChanged();
    }

    public void updateCard(long cardId, String customName) {
        for (CardItem cardItem : cardHistories) {
            if (cardItem.getType() == 2 && cardItem.getLimit() == cardId) {
                cardItem.setCustomName(customName);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CardItem cardHistory = cardHistories.get(position);
        String cardPan = cardHistory.getCardNumber();
        int type = getPageType(position);
        View cardView = obtainView(type);
        // The pan tag lets getItemPosition find this page again after data changes, and the card
        // view inside carries it for CardHistoryContainer's click.
        cardView.setTag(R.id.card_adapter_card_pan, cardPan);
        View pageCardView = cardView.findViewById(R.id.card_pager_view);
        if (pageCardView != null) {
            pageCardView.setTag(R.id.card_adapter_card_pan, cardPan);
        }
        bindCardView(cardView, cardHistory, type);
        // Inserted at index 0 of the container.
        container.addView(cardView, 0);
        return cardView;
    }

    @Override
    public int getItemPosition(Object object) {
        View cardView = (View) object;
        String cardPan = (String) cardView.getTag(R.id.card_adapter_card_pan);
        // findCardHistory(String) matches only type 0 items. Pages of other types therefore return
        // -2, PagerAdapter.POSITION_NONE, and are recreated on each data change. Found pages are
        // rebound so renamed names appear.
        int itemPosition = findCardHistory(cardPan);
        if (itemPosition != -2) {
            CardItem cardHistory = cardHistories.get(itemPosition);
            int type = getPageType(itemPosition);
            bindCardView(cardView, cardHistory, type);
        }
        return itemPosition;
    }

    @Override
    protected View createView(int type) {
        View view = super.createView(type);
        LinearLayout inputLayout = new LinearLayout(getActivity());
        inputLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        inputLayout.setOrientation(LinearLayout.VERTICAL);
        inputLayout.setGravity(Gravity.CENTER);
        inputLayout.addView(view);
        return inputLayout;
    }

    @Override
    public int getCount() {
        return cardHistories.size();
    }

    public CardItem getCardHistory(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < cardHistories.size() ? cardHistories.get(position) : null;
    }

    public int findNewCard() {
        for (int i = 0; i < cardHistories.size(); i++) {
            if (cardHistories.get(i).getType() == 1) {
                return i;
            }
        }
        return -2;
    }

    public int findCardHistory(String cardPan) {
        for (int i = 0; i < cardHistories.size(); i++) {
            CardItem cardHistory = cardHistories.get(i);
            if (cardHistory.getType() == 0 && TextUtils.equals(cardHistory.getCardNumber(), cardPan)) {
                return i;
            }
        }
        return -2;
    }

    public int findCardHistory(long cardId) {
        for (int i = 0; i < cardHistories.size(); i++) {
            CardItem cardHistory = cardHistories.get(i);
            if (cardHistory.getType() == 2 && cardHistory.getLimit() == cardId) {
                return i;
            }
        }
        return -2;
    }

    protected int getPageType(int position) {
        CardItem cardHistory = getCardHistory(position);
        // the new card entry gets the number input page, other cards the card view page
        return cardHistory.getType() == 1 ? 0 : 2;
    }

    /**
     * Type 2 binds the card view with the shared styler. Type 0 hooks this adapter in as the new
     * card number field's BIN callback, which needs getNewCard to be non-null.
     */
    protected void bindCardView(View cardView, CardItem cardHistory, int type) {
        if(type == 2){
            ManagedCardView view = (ManagedCardView) cardView.findViewById(R.id.card_pager_view);
            view.bind(cardHistory, cardStyle);
        } else if(type == 0) {
            ((CardNumberField2) getNewCard().getCardNumberField().getController()).setBinCallback(this);
        }
    }

    @Override
    public void onBinApply(CardAppearance currentCardAppearance) {
        if (binApplyListener != null) {
            binApplyListener.onBinApply(currentCardAppearance);
        }
    }

    @Override
    public void onChangeNameConfirm(CardItem cardItem, String newName) {
        if (cardChangeNameListener != null) {
            cardChangeNameListener.onChangeNameConfirm(cardItem, newName);
        }
    }
}
