/*
 * Click handler that opens the info page for the insurance given at construction. The page is
 * started for a result with request code 1006, the same code OpenInsuranceListener uses.
 */
package melnelin;

import android.view.View;

import com.torrelio.data.model.Insurance;
import com.torrelio.ui.creditcard.CardInfoActivity;
import com.torrelio.ui.insurance.InsuranceInfoPageActivity;

public class InsuranceInfoClickListener implements View.OnClickListener {
    final CardInfoActivity activity;
    final Insurance insurance;

    public InsuranceInfoClickListener(CardInfoActivity activity, Insurance insurance) {
        this.activity = activity;
        this.insurance = insurance;
    }

    @Override
    public void onClick(View v) {
        InsuranceInfoPageActivity.startActivityForResult(activity, insurance, 1006);
    }
}
