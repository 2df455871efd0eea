/*
 * Feeds the payment-source pick list on the preferences screen and turns a pick into a request.
 * getAdapter must run before onItemSelected, because the selected card is read back from the
 * adapter by index. Choosing the card that is already the default sends nothing. Choosing the
 * pseudo card sends a reset request, and any other card sends an update request carrying its id;
 * both go through the activity with the menu request listener.
 */
package melnelin;

import android.widget.BaseAdapter;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.CardInfo;
import com.torrelio.data.model.NameValue;
import com.torrelio.data.request.Request;
import com.torrelio.ui.settings.PreferencesActivity;

import java.util.List;

/**
 * Supplies the payment-source pick list: the user's cards followed by the melnelin pseudo card.
 */
public class PaymentSourceSelectionProvider implements ChooseListItems {
    final PreferencesActivity activity;
    private CardListAdapter adapter;

    public PaymentSourceSelectionProvider(final PreferencesActivity activity) {
        this.activity = activity;
    }

    public PaymentSourceSelectionProvider(final PreferencesActivity activity, final PreferencesToggleListener toggleListener) {
        this(activity);
    }

    @Override
    public void onItemSelected(final int index, final NameValue value) {
        // Only the index is used here to find the card.
        final CardInfo card = (CardInfo) adapter.getItem(index);
        long cardId = MelneLinApplication.getUserInfoManager().getDefaultCardId();
        if (card.getId() != cardId) {
            Request request;
            // Identity check. This matches only the PSEUDO_MELNELIN instance that getAdapter appends.
            if (card == CardInfo.PSEUDO_MELNELIN) {
                // For the pseudo card the request carries no card id.
                request = RequestFactory.creditCardResetDefaultRequest();
            } else {
                request = RequestFactory.creditCardUpdateDefaultRequest(card.getId());
            }
            activity.executeRequest(request, PreferencesActivity.getMenuListener(activity), true);
        }
    }

    @Override
    public BaseAdapter getAdapter() {
        if (adapter == null) {
            adapter = new CardListAdapter(activity);
        }

        final List<CardInfo> items = MelneLinApplication.getUserInfoManager().getCards();

        // псевдокарта melnelin в конце списка
        items.add(CardInfo.PSEUDO_MELNELIN);

        // The adapter receives the user's cards with the pseudo card last; for example, cards A
        // and B give A, B, pseudo.
        adapter.setItems(items);
        return adapter;
    }

    @Override
    public CharSequence getTitle() {
        return activity.getString(R.string.preferences_payment_source);
    }
}
