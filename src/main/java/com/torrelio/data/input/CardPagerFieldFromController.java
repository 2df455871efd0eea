/*
 * Connects a card pager view to an input field's state. bindView casts the field's data view to a
 * CVV card container, installs a CardCvvPagerAdapter and registers this object as the page
 * listener. refresh fills the container with the user's cards. readFromView and updateToView move
 * the selected card id between the container and the field's string state. Selecting a page writes
 * that card's id into the source. bindView must run before the other methods, since they use
 * cardContainer without checking it for null.
 */
package com.torrelio.data.input;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.CardInfo;
import com.torrelio.ui.creditcard.CardContainer;
import com.torrelio.ui.creditcard.CardCvvContainer;
import com.torrelio.ui.creditcard.CardCvvPagerAdapter;
import com.torrelio.ui.creditcard.CardPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import melnelin.FieldLayoutView;
import melnelin.InputField;
import melnelin.ParcelUtils;
import android.support.v4.view.ViewPager.OnPageChangeListener;

public class CardPagerFieldFromController extends FieldLayoutView implements OnPageChangeListener {

    private CardContainer cardContainer;

    public CardPagerFieldFromController(InputField inputField) {
        super(inputField);
    }

    public InputField getActiveCvvField() {
        // This cast holds because bindView installs a CardCvvPagerAdapter on this container.
        final CardCvvPagerAdapter adapter = (CardCvvPagerAdapter) cardContainer.getAdapter();
        return adapter.getActiveField();
    }

    public NewCard getNewCard() {
        final CardPagerAdapter adapter = (CardPagerAdapter) cardContainer.getAdapter();
        return adapter.getNewCard();
    }

    public boolean isNewCardSelected() {
        return cardContainer.isCurrentCard(1L);
    }

    public void updateCard(final long cardId, final String newName) {
        // Only the list is copied. The CardInfo objects are shared, so the rename also changes the
        // object the container already holds, and setCards then receives the new list.
        final List<CardInfo> cards = new ArrayList<CardInfo>(cardContainer.getCards());
        for (CardInfo card : cards) {
            if (card.getId() == cardId) {
                card.setName(newName);
                // Stops at the first matching id, so if ids repeat only the first card is renamed.
                break;
            }
        }

        // Runs even when no card matched, which resets the container to an unchanged copy.
        cardContainer.setCards(cards);
    }

    @Override
    protected void bindView() {
        super.bindView();
        cardContainer = (CardCvvContainer) getDataView();

        final CardCvvPagerAdapter adapter = new CardCvvPagerAdapter(getActivity());
        cardContainer.setAdapter(adapter);
        cardContainer.setOnPageChangeListener(this);
    }

    @Override
    public void refresh() {
        super.refresh();

        final List<CardInfo> cards = MelneLinApplication.getUserInfoManager().getCardsWithExtras();
        cardContainer.setCards(cards);
    }

    @Override
    public void readFromView() {
        if (cardContainer != null) {
            final long id = cardContainer.getCurrentCardId();
            // -2147483648L stands for "no card selected"
            if (id != -2147483648L) {
                // When no card is selected nothing is written, so the state keeps its earlier
                // value.
                state.setString(Long.toString(id));
            }
        }
    }

    @Override
    public void updateToView() {
        if (cardContainer != null) {
            // Missing or unparseable saved state falls back to the same no-card marker that
            // readFromView skips writing.
            final long id = ParcelUtils.parseLongOr(state.getString(), -2147483648L);
            cardContainer.setCurrentCardIfExists(id, false);
            // Tells listeners about the change after the saved selection has been pushed back into
            // the pager.
            notifyUserChange();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        final CardInfo card = cardContainer.getCard(i);
        // The id is stored as a decimal string; for example, card id 42 becomes "42".
        source.setStringValue(String.valueOf(card.getId()));
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
