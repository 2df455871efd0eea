/*
 * Pager adapter for destination cards, where each item shows either as a new-card page (item type
 * 1, view type 0) bound to the shared new-card fields binder, or as a card view (view type 2)
 * bound with the card view controller. Pages are tagged with their pan and card id when created,
 * and getItemPosition uses the pan tag to rebind a live page in place after updateCard or
 * deleteCard calls notifyDataSetChanged. Rename and delete confirmations from card views are
 * forwarded to listeners set by the owner, and the lookup methods search items by type together
 * with pan, pan hash or card id.
 */
package com.torrelio.ui.creditcard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

import melnelin.CardHolderFactory;
import melnelin.CardPageView;
import melnelin.CardPagerItem;
import melnelin.CardToCardToView;
import melnelin.CardViewController;
import melnelin.DefaultCardHolderFactory;
import melnelin.NewCardFieldsBinder;
import melnelin.R;
import melnelin.ValueUtils;

public class CardToCardToPagerAdapter extends BaseCardPagerAdapter<CardPagerItem> implements CardToCardToView.OnChangeNameConfirmListener,
        CardToCardToView.OnDeleteConfirmListener {

    private CardViewController cardFieldsProvider;
    private CardToCardToView.OnChangeNameConfirmListener changeNameListener;
    private CardToCardToView.OnDeleteConfirmListener deleteConfirmListener;

    public CardToCardToPagerAdapter(Activity context, CardViewController cardProvider) {
        super(context);
        cardFieldsProvider = cardProvider;
    }

    public void setCardChangeNameListener(CardToCardToView.OnChangeNameConfirmListener listener) {
        changeNameListener = listener;
    }

    public void setCardDeleteConfirmListener(CardToCardToView.OnDeleteConfirmListener listener) {
        deleteConfirmListener = listener;
    }

    /**
     * Does no per-view setup, though instantiateItem still calls it before bindView.
     */
    protected void initView(View view, int viewType) {

    }

    @Override
    protected CardHolderFactory createHolderFactory() {
        return new DefaultCardHolderFactory(true);
    }

    @Override
    protected CardPageView createCardView(Context context) {
        // The adapter registers itself on each card view, so confirmations reach the outer
        // listeners through onChangeNameConfirm and onDeleteConfirm.
        CardPageView view = new CardToCardToView(context);
        ((CardToCardToView)view).setOnChangeNameConfirmListener(this);
        ((CardToCardToView)view).setOnDeleteConfirmListener(this);
        return view;
    }

    /**
     * Renames every item of type 0 or 3 whose pan matches, not just the first. panId must be
     * non-null because equals is called on it, and notifyDataSetChanged runs even when nothing
     * matches.
     */
    public void updateCard(String panId, String name) {
        for (CardPagerItem item : getItems()) {
            if (ValueUtils.contains(item.getType(), new Integer[]{0, 3})
                    && panId.equals(item.getPan())) {
                item.setName(name);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Works like the pan version but matches types 2 and 3 by card id.
     */
    public void updateCard(long cardId, String name) {
        for (CardPagerItem item : getItems()) {
            if (ValueUtils.contains(item.getType(), new Integer[]{2, 3})
                    && item.getCardId() == cardId) {
                item.setName(name);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes only the first item with that card id, of any type; removing through the iterator
     * avoids a concurrent modification error during the loop.
     */
    public void deleteCard(long id) {
        Iterator<CardPagerItem> iterator = getItems().iterator();
        while (iterator.hasNext()) {
            CardPagerItem item = iterator.next();
            if (item.getCardId() == id) {
                iterator.remove();
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CardPagerItem item = getItems().get(position);
        String panId = item.getPan();
        long cardId = item.getCardId();
        int viewType = getViewType(position);
        View rootView = createView(viewType);
        // getItemPosition later reads these tags to find the page's current position, and the
        // inner card view also gets the id.
        rootView.setTag(R.id.card_adapter_card_pan, panId);
        rootView.setTag(R.id.card_adapter_card_id, cardId);
        View childView = rootView.findViewById(R.id.card_pager_view);
        if (childView != null) {
            childView.setTag(R.id.card_adapter_card_id, cardId);
        }
        initView(rootView, viewType);
        bindView(rootView, item, viewType);
        container.addView(rootView, 0);
        return rootView;
    }

    @Override
    public int getItemPosition(Object object) {
        View view = (View)object;
        String panId = (String) view.getTag(R.id.card_adapter_card_pan);
        // The pan lookup matches only types 0 and 3, so pages of other types return POSITION_NONE,
        // which makes ViewPager destroy and recreate them on notifyDataSetChanged.
        int position = findCardHistory(panId);
        if (position != POSITION_NONE) {
            // A page that is found is rebound in place, so a renamed card updates without
            // recreating its view.
            CardPagerItem item = getItems().get(position);
            int viewType = getViewType(position);
            bindView(view, item, viewType);
        }
        return position;
    }

    /**
     * Item type 1 maps to view type 0, and every other item type maps to 2, which bindView treats
     * as a card view.
     */
    protected int getViewType(int position) {
        if (getCard(position).getType() == 1) {
            return 0;
        } else {
            return 2;
        }
    }

    /**
     * View type 2 binds the card view found under card_pager_view, while view type 0 ignores the
     * item data and binds the shared new-card binder to this adapter.
     */
    protected void bindView(View view, CardPagerItem data, int viewType) {
        if (viewType == 2) {
            ((CardToCardToView)view.findViewById(R.id.card_pager_view)).bind(data, cardFieldsProvider);
        } else if (viewType == 0) {
            // bind view to input field
            NewCardFieldsBinder binder = (NewCardFieldsBinder)getNewCard().getHolder().getBinder();
            binder.bind(this);
        }
    }

    /**
     * Найти карточку "новая" в списке.
     */
    public int findNewCard() {
        // The first item of type 1 wins.
        final int N = getItems().size();
        for (int i = 0; i < N; i += 1) {
            if (getItems().get(i).getType() == 1) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    /**
     * Найти позицию карты в списке по номеру.
     * @return позиция или {@link #POSITION_NONE}
     */
    public int findCardHistory(String panId) {
        // Only types 0 and 3 are searched, and TextUtils.equals lets a null pan match a null
        // panId.
        final int N = getItems().size();
        for (int i = 0; i < N; i += 1) {
            CardPagerItem item = getItems().get(i);
            if (ValueUtils.contains(item.getType(), new Integer[]{0, 3})
                    && TextUtils.equals(item.getPan(), panId)) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    /**
     * Only type 3 items are searched, the first match wins, and a null hash matches a null one.
     */
    public int findCardByPanHash(String panIdHash) {
        final int N = getItems().size();
        for (int i = 0; i < N; i += 1) {
            CardPagerItem item = getItems().get(i);
            if (item.getType() == 3
                    && TextUtils.equals(item.getPanHash(), panIdHash)) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    /**
     * Matches type 2 only, unlike updateCard(long), which also accepts type 3.
     */
    public int findCardHistory(long cardId) {
        final int N = getItems().size();
        for (int i = 0; i < N; i += 1) {
            CardPagerItem item = getItems().get(i);
            if (item.getType() == 2
                    && item.getCardId() == cardId) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public void onChangeNameConfirm(CardPagerItem item, String newName) {
        // Without a registered listener the confirmation is dropped; the delete forward below
        // behaves the same way.
        if (changeNameListener != null) {
            changeNameListener.onChangeNameConfirm(item, newName);
        }
    }

    @Override
    public void onDeleteConfirm(CardPagerItem item) {
        if (deleteConfirmListener != null) {
            deleteConfirmListener.onDeleteConfirm(item);
        }
    }
}
