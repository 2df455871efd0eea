/*
 * Completion listener that finishes the insurance info page; InsuranceInfoLoadingHelper passes it
 * to its base class.
 */
package melnelin;

import com.torrelio.ui.insurance.InsuranceInfoPageActivity;

class InsuranceInfoPageCloseCallback implements OnCompleteListener {
    final InsuranceInfoPageActivity activity;

    InsuranceInfoPageCloseCallback(InsuranceInfoPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.finish();
    }
}
