/*
 * Click handler that opens the bonuses and discounts screen from the card info activity it was
 * built with, whatever view was clicked.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.creditcard.CardInfoActivity;
import com.torrelio.ui.mdm.bonus.BonusesAndDiscountsActivity;

public class BonusesClickListener implements View.OnClickListener {
    final CardInfoActivity activity;

    public BonusesClickListener(CardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BonusesAndDiscountsActivity.startActivity(activity);
    }
}
