/*
 * Click handler that opens the first insurance service page for the current card's PAN hash, read
 * at click time, as a result request with code 1006.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.creditcard.CardInfoActivity;
import com.torrelio.ui.insurance.InsuranceServiceFirstPageActivity;

public class OpenInsuranceListener implements View.OnClickListener {
    final CardInfoActivity activity;

    public OpenInsuranceListener(CardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InsuranceServiceFirstPageActivity.startActivityForResult(activity, CardInfoActivity.getCard(activity).getPanHash(), 1006);
    }
}
