/*
 * Supplies the card list for the card-to-card screen. loadLocalData merges saved card-to-card
 * history with the user's own cards, and createRequest asks the server for a fresh list. Both
 * onDataLoaded and onDataUpdated pass the list through populateCards into the activity's card
 * controller. populateCards also applies a pending preselection held in the activity, then clears
 * it.
 */
package melnelin;

import android.os.Bundle;
import android.text.TextUtils;

import com.torrelio.data.dto.Card;
import com.torrelio.data.dto.CardToCardHistory;
import com.torrelio.data.model.CardToCardServiceInfo;
import com.torrelio.data.request.Request;
import com.torrelio.ui.service.CardToCardPaymentActivity;

import java.util.ArrayList;
import java.util.List;

public class CardListLoadCallback implements DataSource<CardItem> {

    final CardToCardPaymentActivity activity;

    /**
     * The typeHandler argument is ignored.
     */
    public CardListLoadCallback(CardToCardPaymentActivity activity, ServiceTypeActionHandler typeHandler) {
        this(activity);
    }

    private CardListLoadCallback(CardToCardPaymentActivity activity) {
        this.activity = activity;
    }

    /**
     * A non-empty account number takes priority over a non-zero card id, and a card id of 0L means
     * nothing is pending. Whichever branch runs resets both values to null and 0L, so only the
     * first list delivered applies the preselection and later updates leave the user's choice
     * alone.
     */
    private void populateCards(List<CardItem> data) {
        CardToCardPaymentActivity.getCardToController(activity).setCards(data);
        if (!TextUtils.isEmpty(CardToCardPaymentActivity.getAccountNumber(activity))) {
            CardToCardPaymentActivity.getCardToController(activity).setCardNumber(CardToCardPaymentActivity.getAccountNumber(activity));
            CardToCardPaymentActivity.setAccountNumber(activity, (String) null);
            CardToCardPaymentActivity.setCardId(activity, 0L);
        } else if (CardToCardPaymentActivity.getCardId(activity) != 0L) {
            CardToCardPaymentActivity.getCardToController(activity).setCardId(CardToCardPaymentActivity.getCardId(activity));
            CardToCardPaymentActivity.setAccountNumber(activity, (String) null);
            CardToCardPaymentActivity.setCardId(activity, 0L);
        }
    }

    @Override
    public void onDataLoaded(List<CardItem> data) {
        populateCards(data);
    }

    /**
     * No state is restored; the bundle is not read.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
    }

    @Override
    public void onDataUpdated(List<CardItem> data) {
        populateCards(data);
    }

    @Override
    public Request createRequest() {
        return RequestFactory.cardToCardUserCardsRequest();
    }

    @Override
    public String getResultExtraKey() {
        return "com.torrelio.data.extras.operationResult";
    }

    @Override
    public List<CardItem> loadLocalData() {
        // The history source depends on whether card-to-card is available: the second service id
        // set if it is, otherwise getRemoveCardBundle.
        List<CardToCardHistory> c2cCards = DatabaseUtils2.loadCardToCardHistories(CardToCardServiceInfo.isCardToCardAvailable() ?
                CardToCardPaymentActivity.getSecondServiceIds() : CardToCardPaymentActivity.getRemoveCardBundle());

        List<CardItem> c2cItems = DatabaseMapper.mapCardToCardHistories(c2cCards);

        boolean cisAvailable = CardToCardServiceInfo.isCisTransferEnabled();
        boolean russiaAvailable = CardToCardServiceInfo.isRussiaTransferEnabled();
        List<Card> dbCards = DatabaseUtils2.loadCardsForCardToCard();

        // The user's own cards are filtered by the CIS and Russia transfer flags read just above.
        List<CardItem> cards = DatabaseMapper.mapFilteredCards(dbCards, cisAvailable, russiaAvailable, 0L);

        // these two sets should be merged to exclude subsequent appearances

        // clone c2cItems, and extend it with distinct values of cards
        List<CardItem> result = new ArrayList<>(c2cItems.size() + cards.size());
        // History items come first, in their order, followed by each own card whose PAN hash
        // matches no history item. For example, history hashes [A, B] and own cards [B, C] give
        // [A, B (history), C]. Only the first c2cCount entries, the history items, are scanned, so
        // two own cards with the same hash both stay. TextUtils.equals counts two null hashes as
        // equal.
        result.addAll(c2cItems);
        int c2cCount = c2cItems.size();
        for (CardItem card : cards) {
            boolean c2cContains = false;
            for (int i = 0; i < c2cCount; ++i) {
                CardItem c2cCard = c2cItems.get(i);
                if (TextUtils.equals(card.getPanHash(), c2cCard.getPanHash())) {
                    c2cContains = true;
                    break;
                }
            }
            if (!c2cContains) {
                result.add(card);
            }
        }
        return result;
    }
}
