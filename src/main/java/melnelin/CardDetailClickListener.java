/*
 * Click handler that opens the card detail screen. The card is read from the card info activity at
 * click time, not when the listener is built.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.creditcard.CardInfoActivity;
import com.torrelio.ui.refill.CardDetailActivity;

public class CardDetailClickListener implements View.OnClickListener {
    final CardInfoActivity activity;

    public CardDetailClickListener(CardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CardDetailActivity.startActivity(activity, CardInfoActivity.getCard(activity));
    }

}
