/*
 * Supplies ViewPager pages for a list of CardInfo entries, in which sentinel constants stand for
 * non-card pages such as attach, account, empty and insurance promo. instantiateItem picks a page
 * type for each position, obtains a view from the base class, tags it with the card id and binds
 * it. After setCards replaces the list, getItemPosition uses that tag to find each page's new
 * position. It rebinds surviving pages in place and reports removed ones as POSITION_NONE. Every
 * notifyDataSetChanged also informs an optional observer.
 */
package com.torrelio.ui.creditcard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.CardInfo;
import com.torrelio.util.MdmUtils;

import java.util.ArrayList;
import java.util.List;

import melnelin.BonusesDataObserver;
import melnelin.CardInfoView;
import melnelin.CardViewStyler;
import melnelin.InsurancePromoCardView;

public class CardPagerAdapter
    extends BaseCardPagerAdapter
{
    private List<CardInfo> cards = new ArrayList<>();
    private BonusesDataObserver notifyCallback;

    public CardPagerAdapter(final Activity context)
    {
        super(context);
    }

    /**
     * Told after each change of the cards; null stops it.
     */
    public void setNotifyDataSetChangeCallback(final BonusesDataObserver callback)
    {
        notifyCallback = callback;
    }

    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
        if (notifyCallback != null)
        {
            notifyCallback.onNotifyDataSetChange();
        }
    }

    /**
     * Copies the given entries into the adapter's own list, then notifies, which makes the pager
     * call getItemPosition for each existing page.
     */
    public void setCards(final List<CardInfo> cards)
    {
        this.cards.clear();
        this.cards.addAll(cards);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return cards.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position)
    {
        // The card id is stored on the page root and on the inner card view when there is one. The
        // page itself is returned as the key object that getItemPosition later casts back.
        final CardInfo card = cards.get(position);
        final long cardId = card.getId();
        final int cardType = getCardType(position);
        final View view = obtainView(cardType);

        // store card id with the view and inner card view
        view.setTag(R.id.card_adapter_card_id, cardId);
        final View cardView = view.findViewById(R.id.card_pager_view);
        if (cardView != null)
            cardView.setTag(R.id.card_adapter_card_id, cardId);

        onPageCreated(view);
        bindCardView(view, card, cardType);
        container.addView(view, 0);
        return view;
    }

    protected List<CardInfo> getCards()
    {
        return cards;
    }

    protected void onPageCreated(final View view) {}

    @Override
    public int getItemPosition(final Object object)
    {
        final View view = (View)object;
        // The stored Long tag is unboxed for findCard. A found card is rebound so the page shows
        // fresh data and stays put. POSITION_NONE lets the pager destroy the page.
        final Long cardId = (Long)view.getTag(R.id.card_adapter_card_id);
        final int position = findCard(cardId);
        if (position != POSITION_NONE)
        {
            final int cardType = getCardType(position);
            final CardInfo card = cards.get(position);
            bindCardView(view, card, cardType);
        }
        return position;
    }

    public int findCard(final long cardId)
    {
        // A linear scan that returns the first matching index, or POSITION_NONE if no card
        // matches.
        for (int i = 0; i < cards.size(); i++)
        {
            if (cards.get(i).getId() == cardId) return i;
        }
        return POSITION_NONE;
    }

    public boolean isMelnelinAccountPage(final int position)
    {
        // The comparison is by identity with the sentinel. The position must be in range, because
        // List.get throws otherwise.
        final CardInfo card = cards.get(position);
        return card == CardInfo.PSEUDO_MELNELIN;
    }

    public CardInfo getCard(final int position)
    {
        // Unlike the other lookups, an out-of-range position gives null instead of an exception.
        return position < 0 || position >= cards.size() ? null : cards.get(position);
    }

    // page type: 0 attach card, 1 melneLin account, 2 card, 3 MDM card, 4 empty, 5 insurance promo
    protected int getCardType(final int position)
    {
        // Sentinels are checked by identity before isMdmBranded, so that check runs only on real
        // cards. A branded card gives 3, and any other real card gives 2.
        final CardInfo card = cards.get(position);
        return 
            card == CardInfo.ATTACH_CARD ? 0 : 
            card == CardInfo.PSEUDO_MELNELIN ? 1 :
            card == CardInfo.EMPTY ? 4 :
            card == CardInfo.PLACEHOLDER ? 5 :
                MdmUtils.isMdmBranded(card) ? 3 : 2;
    }

    protected CardViewStyler getCardStyle()
    {
        return CardViewStyler.SMALL;
    }

    protected void bindCardView(final View pageRoot, final CardInfo card, final int cardType)
    {
        // Account and card pages bind their inner card view. The promo page is itself the promo
        // view and binds the insurance ad. Attach and empty pages need no binding.
        switch (cardType)
        {
            case 2:
            case 3:
            case 1:
                final CardInfoView cardView = (CardInfoView) pageRoot.findViewById(R.id.card_pager_view);
                cardView.bind(card, getCardStyle());
                break;

            case 5:
                final InsurancePromoCardView promoCard = (InsurancePromoCardView)pageRoot;
                promoCard.bindAd(MelneLinApplication.getUserInfoManager().getInsuranceAd());
                break;
        }
    }
}
