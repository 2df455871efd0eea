/*
 * Click handler that opens the tariffs screen through MdmUtils for the card info activity it
 * holds, whatever view was clicked.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.creditcard.CardInfoActivity;
import com.torrelio.util.MdmUtils;

public class CardBlockClickListener implements View.OnClickListener {
    final CardInfoActivity activity;

    public CardBlockClickListener(CardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MdmUtils.openTariffs(activity);
    }
}
