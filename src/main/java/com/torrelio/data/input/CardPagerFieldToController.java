/*
 * Drives a card-history pager used as a target card field. bindView installs a
 * CardHistoryPagerAdapter that shares this object's CardBinLookupHelper, and registers this object
 * for BIN results, page changes and name confirmations. The public setters pass selection and list
 * changes on to the container. Three optional listeners receive events: a history listener for
 * page selections, a toggle listener that is told whether the new card's BIN appearance is MDM
 * branded, and a name-change listener. The owner must forward resume, pause and destroy to the
 * matching methods so that the helper's lookups follow the activity. refresh empties the history
 * list.
 */
package com.torrelio.data.input;

import com.torrelio.ui.creditcard.CardHistoryContainer;
import com.torrelio.ui.creditcard.CardHistoryPagerAdapter;
import com.torrelio.util.MdmUtils;

import java.util.Collections;
import java.util.List;

import melnelin.BinApplyCallback;
import melnelin.CardAppearance;
import melnelin.CardBinLookupHelper;
import melnelin.CardItem;
import melnelin.CardNameChangeListener2;
import melnelin.CardNumberField2;
import melnelin.FieldLayoutView;
import melnelin.InputField;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import melnelin.ResultCallback;
import melnelin.ToggleListener;

public class CardPagerFieldToController extends FieldLayoutView
        implements BinApplyCallback, CardNameChangeListener2, OnPageChangeListener {

    private ResultCallback historyChangeListener;
    private ToggleListener newCardNumberChangeListener;
    private CardNameChangeListener2 cardChangeNameListener;

    private CardHistoryContainer cardHistoryContainer;
    /**
     * Created once per controller and passed to the adapter in bindView, so the lifecycle methods
     * reach the BIN lookups the adapter starts.
     */
    private CardBinLookupHelper lifecycleHelper = new CardBinLookupHelper();

    public CardPagerFieldToController(InputField inputField) {
        super(inputField);
    }

    public NewCardOnlyNumber getNewCard() {
        final CardHistoryPagerAdapter adapter = (CardHistoryPagerAdapter) cardHistoryContainer.getAdapter();
        // The adapter's new-card entry is cast to the number-only form this pager uses.
        return (NewCardOnlyNumber) adapter.getNewCard();
    }

    public String getSelectedCardNumber() {
        return cardHistoryContainer.getCurrentCardNumber();
    }

    public String getSelectedCardId() {
        return cardHistoryContainer.getCurrentCardId();
    }

    public boolean isNewCardSelected() {
        return cardHistoryContainer.isNewCardSelected();
    }

    public void setCardNumber(final String number) {
        cardHistoryContainer.setCardNumberOrNewCard(number);
    }

    public void setCardId(final long id) {
        cardHistoryContainer.selectByCardId(id);
    }

    public void setCards(List<CardItem> cardsHistory) {
        cardHistoryContainer.setCardsHistory(cardsHistory);
    }

    public void updateCard(final String cardNumber, final String newName) {
        cardHistoryContainer.updateCard(cardNumber, newName);
    }

    public void updateCard(final long cardId, final String newName) {
        cardHistoryContainer.updateCard(cardId, newName);
    }

    public void setNewCardRegexp(String regexp) {
        // Does nothing while the adapter has no new-card entry. validate(true) re-checks any
        // number already typed against the new pattern at once.
        if (getNewCard() != null) {
            getNewCard().getCardNumberField().setInputPattern(regexp);
            getNewCard().getCardNumberField().validate(true);
        }
    }

    public void setCardHistoryChangeListener(final ResultCallback listener) {
        this.historyChangeListener = listener;
    }

    public void setNewCardNumberChangeListener(final ToggleListener listener) {
        this.newCardNumberChangeListener = listener;
    }

    public void setCardChangeNameListener(final CardNameChangeListener2 listener) {
        this.cardChangeNameListener = listener;
    }

    public void onActivityResume() {
        lifecycleHelper.resumeAll();
    }

    public void onActivityPause() {
        lifecycleHelper.pauseAll();
    }

    public void onActivityDestroy() {
        lifecycleHelper.cancelAll();
    }

    @Override
    protected void bindView() {
        super.bindView();
        cardHistoryContainer = (CardHistoryContainer) getDataView();

        final CardHistoryPagerAdapter adapter = new CardHistoryPagerAdapter(getActivity(), lifecycleHelper);
        adapter.setBinApplyListener(this);

        cardHistoryContainer.setAdapter(adapter);
        cardHistoryContainer.setOnPageChangeListener(this);
        cardHistoryContainer.setCardChangeNameListener(this);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Refresh does not load any history. It clears the pager to an empty list, and callers
        // fill it later through setCards.
        setCards(Collections.<CardItem>emptyList());
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        CardItem historyItem = cardHistoryContainer.getCardHistory(i);

        // When a history listener is set, it receives every selected item and the toggle listener
        // is not called from here. Only without a history listener does reaching the new-card page
        // fire the toggle.
        if (historyChangeListener != null) {
            historyChangeListener.onResult(historyItem);
        } else {
            // type 1 is the "new card" page
            boolean isNewCard = historyItem.getType() == 1;
            if (isNewCard) {
                // Reads the appearance of the number already typed, so the toggle matches
                // the current BIN when the user returns to this page.
                CardAppearance cardAppearance = ((CardNumberField2) cardHistoryContainer.getNewCard().getCardNumberField().getController()).getBinInfo();
                boolean mdmAppearance = MdmUtils.isMdmBranded(cardAppearance);
                notifyNewCardSelected(mdmAppearance);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onBinApply(CardAppearance cardAppearance) {
        // Each BIN result for the typed number reports through the toggle listener whether the
        // appearance is MDM branded.
        final boolean mdmAppearance = MdmUtils.isMdmBranded(cardAppearance);
        notifyNewCardSelected(mdmAppearance);
    }

    private void notifyNewCardSelected(final boolean toggle) {
        // With no toggle listener registered, the event is dropped.
        if (newCardNumberChangeListener != null) {
            newCardNumberChangeListener.onToggle(toggle);
        }
    }

    @Override
    public void onChangeNameConfirm(CardItem cardItem, String newName) {
        // Forwards the confirmation only if a name-change listener has been set; otherwise nothing
        // happens.
        if (cardChangeNameListener != null) {
            cardChangeNameListener.onChangeNameConfirm(cardItem, newName);
        }
    }
}
