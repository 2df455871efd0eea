/*
 * Closes the agreement screen on click and reports RESULT_OK to the activity that started it;
 * setResult must run before finish for the result to be delivered.
 */
package melnelin;

import android.app.Activity;
import android.view.View;

import com.torrelio.ui.insurance.InsuranceAgreementActivity;

public class InsuranceAgreementClickListener implements View.OnClickListener {
    final InsuranceAgreementActivity activity;

    public InsuranceAgreementClickListener(InsuranceAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
