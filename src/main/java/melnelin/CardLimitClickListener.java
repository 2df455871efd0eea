package melnelin;

import android.view.View;

import com.torrelio.ui.creditcard.CardInfoActivity;
import com.torrelio.util.MdmUtils;

public class CardLimitClickListener implements View.OnClickListener {
    final CardInfoActivity activity;

    public CardLimitClickListener(CardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the dialer with the fixed MdmUtils.phoneNumber rather than anything from
        // the card.
        CardLimitDialog.dial(activity, MdmUtils.phoneNumber);
    }

}
