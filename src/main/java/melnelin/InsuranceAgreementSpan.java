/*
 * Clickable text span on the insurance payment screen that opens the insurance agreement screen
 * for a result under request code 1003, passing false as the third argument.
 */
package melnelin;

import android.text.style.ClickableSpan;
import android.view.View;

import com.torrelio.ui.insurance.InsuranceAgreementActivity;
import com.torrelio.ui.service.InsurancePaymentActivity;

public class InsuranceAgreementSpan extends ClickableSpan
{
    final InsurancePaymentActivity activity;

    public InsuranceAgreementSpan(InsurancePaymentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget)
    {
        InsuranceAgreementActivity.startActivityForResult(activity, 1003, false);
    }
}
