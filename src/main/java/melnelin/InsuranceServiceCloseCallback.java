/*
 * Completion listener that finishes the insurance service first page;
 * InsuranceServiceLoadingHelper passes it to its base class.
 */
package melnelin;

import com.torrelio.ui.insurance.InsuranceServiceFirstPageActivity;

class InsuranceServiceCloseCallback implements OnCompleteListener {
    final InsuranceServiceFirstPageActivity activity;

    InsuranceServiceCloseCallback(InsuranceServiceFirstPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.finish();
    }
}
